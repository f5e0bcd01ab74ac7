package com.jalmevia.master.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;

/**
 * A fan cam post, photo or video. Its "media" comes either as an object of sizes or as one
 * string, so the feeds set the paths from it; the post's media is its full-size path.
 */
public class SFFanCam {

    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("heart_count")
    @Expose
    private String heartCount;
    private String mediaFullImagePath;
    private String mediaPreferImagePath;
    private String mediaMediumImagePath;
    private String mediaSmallImagePath;
    private List<SFAction> actions;

    public String getHkey() {
        return hkey;
    }

    public String getHvalue() {
        return hvalue;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getHeartCount() {
        return heartCount;
    }

    public void setMediaFullImagePath(String mediaFullImagePath) {
        this.mediaFullImagePath = mediaFullImagePath;
    }

    public void setMediaPreferImagePath(String mediaPreferImagePath) {
        this.mediaPreferImagePath = mediaPreferImagePath;
    }

    public void setMediaMediumImagePath(String mediaMediumImagePath) {
        this.mediaMediumImagePath = mediaMediumImagePath;
    }

    public void setMediaSmallImagePath(String mediaSmallImagePath) {
        this.mediaSmallImagePath = mediaSmallImagePath;
    }

    public void setActions(List<SFAction> actions) {
        this.actions = actions;
    }

    private static JSONArray sStickers;

    public String getMediaPath() {
        return mediaFullImagePath;
    }

    /**
     * Keeps the stickers the fan cam feed lists, for the capture screen to offer as frames.
     */
    public static void setStickers(Context context, JSONArray stickers) {
        sStickers = stickers;
    }

    /**
     * The stickers the fan cam feed listed last, or null before the feed has loaded.
     */
    public static JSONArray getStickers() {
        return sStickers;
    }
}
