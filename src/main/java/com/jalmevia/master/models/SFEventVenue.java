/*
 * Holds a venue's name, read by Gson from the "name" key; being Serializable, it can be put into
 * an Intent or Bundle.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A venue of an event.
 */
public class SFEventVenue implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
