/*
 * Extends the menu module with the settings for the ticketing SDK, so a config entry parsed as
 * this type yields both the shared module fields and these extras. Every extra is a string that
 * Gson fills from its key and that is read through a getter. None of them is set after parsing.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The tickets module: a module whose extra fields configure the ticketing SDK.
 */
public class SFTicketmasterModule extends SFModule {

    /**
     * This field and the next five are the team set of keys and ids; they are read separately from
     * the host pair below.
     */
    @SerializedName("team_name")
    @Expose
    private String teamName;
    @SerializedName("team_consumer_key")
    @Expose
    private String teamConsumerKey;
    @SerializedName("team_consumer_secret")
    @Expose
    private String teamConsumerSecret;
    @SerializedName("team_api_key")
    @Expose
    private String teamApiKey;
    @SerializedName("team_venue_id")
    @Expose
    private String teamVenueId;
    @SerializedName("team_attraction_id")
    @Expose
    private String teamAttractionId;
    /**
     * hostConsumerKey and hostConsumerSecret form a pair apart from the team consumer pair above.
     */
    @SerializedName("host_consumer_key")
    @Expose
    private String hostConsumerKey;
    @SerializedName("host_consumer_secret")
    @Expose
    private String hostConsumerSecret;
    @SerializedName("redirect_url")
    @Expose
    private String redirectUrl;
    /**
     * Read from "api_key", which is a separate key from "team_api_key"; the two can hold different
     * values.
     */
    @SerializedName("api_key")
    @Expose
    private String apiKey;

    public String getTeamName() {
        return teamName;
    }

    public String getTeamConsumerKey() {
        return teamConsumerKey;
    }

    public String getTeamConsumerSecret() {
        return teamConsumerSecret;
    }

    public String getTeamApiKey() {
        return teamApiKey;
    }

    public String getTeamVenueId() {
        return teamVenueId;
    }

    public String getTeamAttractionId() {
        return teamAttractionId;
    }

    public String getHostConsumerKey() {
        return hostConsumerKey;
    }

    public String getHostConsumerSecret() {
        return hostConsumerSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getApiKey() {
        return apiKey;
    }
}
