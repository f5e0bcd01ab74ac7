package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How far the user is towards a reward, as a percent and a text.
 */
public class SFRewardProgress {

    @SerializedName("percent")
    @Expose
    private String percent;
    @SerializedName("text")
    @Expose
    private String text;

    public String getPercent() {
        return percent;
    }

    public String getText() {
        return text;
    }
}
