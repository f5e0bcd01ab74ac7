/*
 * Holds a user's counts as Gson parses them, each typed as String: a JSON number under one of
 * these keys arrives as its text, for example 12 becomes "12", so callers must parse it before
 * doing arithmetic.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's numbers, read from the top level of the login or profile answer.
 */
public class SFUserStats {

    @SerializedName("points_formatted")
    @Expose
    private String pointsFormatted;
    @SerializedName("place_formatted_or_condensed")
    @Expose
    private String placeFormattedOrCondensed;
    @SerializedName("fan_count_formatted")
    @Expose
    private String fanCountFormatted;
    @SerializedName("reward_count_formatted")
    @Expose
    private String rewardCountFormatted;
    @SerializedName("count_checkins")
    @Expose
    private String countCheckins;
    /**
     * The only field with a setter and no getter: it can be changed after parsing but not read
     * back through this class.
     */
    @SerializedName("unread_notifications")
    @Expose
    private String unreadNotifications;

    public String getPointsFormatted() {
        return pointsFormatted;
    }

    public String getPlaceFormattedOrCondensed() {
        return placeFormattedOrCondensed;
    }

    public String getFanCountFormatted() {
        return fanCountFormatted;
    }

    public String getRewardCountFormatted() {
        return rewardCountFormatted;
    }

    public String getCountCheckins() {
        return countCheckins;
    }

    public void setUnreadNotifications(String unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }
}
