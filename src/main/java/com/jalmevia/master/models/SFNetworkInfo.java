/*
 * Holds the app-level network settings. Gson fills the four annotated fields, and the modules and
 * the two dynamic values are set afterwards through their setters. The object is Parcelable so it
 * can be handed between components. writeToParcel and the Parcel constructor must list the same
 * seven values in the same order, because Parcel reads by position, not by name.
 */
package com.jalmevia.master.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What the network config says about the app: home screen and login art, whether login goes
 * through SSO, and the menu's modules. The dynamic home image and touch URL come from the login's
 * "config.dynamic".
 */
public class SFNetworkInfo implements Parcelable {

    @SerializedName("homescreen_image")
    @Expose
    private String homescreenImage;
    @SerializedName("homescreen_video")
    @Expose
    private String homescreenVideo;
    @SerializedName("login_image")
    @Expose
    private String loginImage;
    @SerializedName("sso")
    @Expose
    private String sso;
    private List<SFModule> modules;
    /**
     * This field and the next are not annotated either, so each stays null until its setter is
     * called.
     */
    private String dynamicHomescreenImage;
    private String dynamicHomeTouchUrl;

    public String getHomescreenImage() {
        return homescreenImage;
    }

    public String getHomescreenVideo() {
        return homescreenVideo;
    }

    public String getLoginImage() {
        return loginImage;
    }

    public String getSso() {
        return sso;
    }

    public List<SFModule> getModules() {
        return modules;
    }

    public void setModules(List<SFModule> modules) {
        this.modules = modules;
    }

    public String getDynamicHomescreenImage() {
        return dynamicHomescreenImage;
    }

    public void setDynamicHomescreenImage(String dynamicHomescreenImage) {
        this.dynamicHomescreenImage = dynamicHomescreenImage;
    }

    public String getDynamicHomeTouchUrl() {
        return dynamicHomeTouchUrl;
    }

    public void setDynamicHomeTouchUrl(String dynamicHomeTouchUrl) {
        this.dynamicHomeTouchUrl = dynamicHomeTouchUrl;
    }

    /**
     * Lets callers, or Gson, build an empty instance alongside the Parcel constructor.
     */
    public SFNetworkInfo() {
    }

    /**
     * Reads strings in the order that writeToParcel writes them. The modules list is created fresh
     * and then filled by readList, which uses SFModule's class loader.
     */
    protected SFNetworkInfo(Parcel in) {
        homescreenImage = in.readString();
        homescreenVideo = in.readString();
        loginImage = in.readString();
        sso = in.readString();
        modules = new ArrayList<>();
        in.readList(modules, SFModule.class.getClassLoader());
        dynamicHomescreenImage = in.readString();
        dynamicHomeTouchUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the values in a fixed order. A new field must be added at the same position in
        // the Parcel constructor; otherwise every later value would be read into the wrong field.
        dest.writeString(homescreenImage);
        dest.writeString(homescreenVideo);
        dest.writeString(loginImage);
        dest.writeString(sso);
        dest.writeList(modules);
        dest.writeString(dynamicHomescreenImage);
        dest.writeString(dynamicHomeTouchUrl);
    }

    public static final Parcelable.Creator<SFNetworkInfo> CREATOR = new Parcelable.Creator<SFNetworkInfo>() {
        @Override
        public SFNetworkInfo createFromParcel(Parcel in) {
            return new SFNetworkInfo(in);
        }

        @Override
        public SFNetworkInfo[] newArray(int size) {
            return new SFNetworkInfo[size];
        }
    };
}
