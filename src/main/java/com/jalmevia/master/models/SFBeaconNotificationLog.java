/*
 * Holds one record per beacon: the message posted for it, the time of the last post and how many
 * posts there have been. The record is mutable, so the same object can be updated in place each
 * time the message is posted again.
 */
package com.jalmevia.master.models;

/**
 * What was shown for one beacon: its message, when it was last posted and how often.
 */
public class SFBeaconNotificationLog {

    private String beaconUUID;
    private String beaconMessage;
    private long lastPostDate;
    private int postCount;

    public String getBeaconUUID() {
        return beaconUUID;
    }

    public void setBeaconUUID(String beaconUUID) {
        this.beaconUUID = beaconUUID;
    }

    public String getBeaconMessage() {
        return beaconMessage;
    }

    public void setBeaconMessage(String beaconMessage) {
        this.beaconMessage = beaconMessage;
    }

    public long getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(long lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * There is no no-argument constructor, so every record starts with all four values given by
     * the caller.
     */
    public SFBeaconNotificationLog(String beaconUUID, String beaconMessage, long lastPostDate, int postCount) {
        this.beaconUUID = beaconUUID;
        this.beaconMessage = beaconMessage;
        this.lastPostDate = lastPostDate;
        this.postCount = postCount;
    }
}
