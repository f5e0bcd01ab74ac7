package com.jalmevia.master.models.generated;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generated results of a fan poll: how many responded, and per answer text how many chose it
 * (Gson reads that map untyped, with Double counts).
 */
public class SFFanPollResultGSON {

    @SerializedName("responses")
    @Expose
    private Integer responses;
    @SerializedName("answers")
    @Expose
    private Object answers;

    public Integer getResponses() {
        return responses;
    }

    public Object getAnswers() {
        return answers;
    }
}
