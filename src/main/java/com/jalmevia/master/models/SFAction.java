package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One action of a feed item (its "action" list), such as like or share.
 */
public class SFAction implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
}
