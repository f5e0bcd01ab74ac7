/*
 * Holds one notification as Gson reads it: an id, a short message, a full message with an image
 * reference, and a creation time that is already formatted. Every field is read only, through
 * getters.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification of the user.
 */
public class SFNotification {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("full_message")
    @Expose
    private String fullMessage;
    @SerializedName("full_message_image")
    @Expose
    private String fullMessageImage;
    /**
     * This is already a display string, so no date parsing happens in this class.
     */
    @SerializedName("created_formatted")
    @Expose
    private String createdFormatted;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getFullMessage() {
        return fullMessage;
    }

    public String getFullMessageImage() {
        return fullMessageImage;
    }

    public String getCreatedFormatted() {
        return createdFormatted;
    }
}
