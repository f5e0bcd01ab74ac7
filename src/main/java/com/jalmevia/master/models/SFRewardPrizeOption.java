package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a prize, such as a size, and how many are left.
 */
public class SFRewardPrizeOption {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option_name")
    @Expose
    private String optionName;
    @SerializedName("available_int")
    @Expose
    private String availableInt;

    public String getId() {
        return id;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getAvailableInt() {
        return availableInt;
    }
}
