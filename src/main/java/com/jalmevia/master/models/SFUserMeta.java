/*
 * Holds one extra profile field that is filled only through its setters, since none of its fields
 * carry Gson annotations; every field is null until it is set.
 */
package com.jalmevia.master.models;

import java.util.List;

/**
 * One extra profile field of the network: its name, label, value, placeholder and the options
 * it may take.
 */
public class SFUserMeta {

    private String name;
    private String label;
    /**
     * Null until setValue runs; nothing here checks the value against the options list.
     */
    private String value;
    private String placeholder;
    private List<String> options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Keeps the caller's list as it is, without copying, so changes the caller makes afterwards
     * show through getOptions.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }
}
