package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of the home feed: its type and module, and the typed object built for it.
 */
public class SFHome {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("module")
    @Expose
    private String module;
    private Object moduleObject;
    private List<SFAction> actions;

    public String getType() {
        return type;
    }

    public String getModule() {
        return module;
    }

    public Object getModuleObject() {
        return moduleObject;
    }

    public void setModuleObject(Object moduleObject) {
        this.moduleObject = moduleObject;
    }

    public void setActions(List<SFAction> actions) {
        this.actions = actions;
    }
}
