package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One module of the network's menu. The module's feed filters ("api_params") are kept as raw
 * JSON text, set after parsing, under a name Gson does not read from the config.
 */
public class SFModule {

    @SerializedName("module_name")
    @Expose
    private String moduleName;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("imagepath")
    @Expose
    private String imagepath;
    @SerializedName("url")
    @Expose
    private String url;
    private String apiParams;

    public String getModuleName() {
        return moduleName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getUrl() {
        return url;
    }

    public String getApiParams() {
        return apiParams;
    }

    public void setApiParams(String apiParams) {
        this.apiParams = apiParams;
    }
}
