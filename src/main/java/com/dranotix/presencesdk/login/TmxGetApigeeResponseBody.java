/*
 * Gson model of a JSON settings response holding feature flags, URLs, branding values and
 * per-backend credentials. fromJson maps each @SerializedName key onto its field; keys missing
 * from the JSON leave the field null.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TmxGetApigeeResponseBody implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable across builds; changing it
     * makes previously written copies fail to deserialize.
     */
    static final long serialVersionUID = 483512842284924276L;

    /**
     * Flags arrive as strings, not booleans, so readers must interpret the values themselves.
     */
    @SerializedName("archticsLoginIdentityEnabled")
    String archticsLoginIdentityEnabled;

    @SerializedName("hostLoginIdentityEnabled")
    String hostLoginIdentityEnabled;

    @SerializedName("dualLoginIdentityEnabled")
    String dualLoginIdentityEnabled;

    @SerializedName("webviewURL")
    String webviewURL;

    @SerializedName("launchURL")
    String launchURL;

    @SerializedName("barcodeV2HowToURL")
    String barcodeV2HowToURL;

    @SerializedName("typeFace")
    String typeFace;

    @SerializedName("accountSwitchEnabled")
    String accountSwitchEnabled;

    @SerializedName("gameDayEnabled")
    String gameDayEnabled;

    /**
     * Field names here differ from the JSON keys; the annotation, not the field name, decides the
     * mapping.
     */
    @SerializedName("brandLogo")
    String brandLogoUrl;

    @SerializedName("gameDayRedirectURL")
    String gameDayUrl;

    @SerializedName("locale")
    String locale;

    @SerializedName("prefetchEnabled")
    String prefetchEnabled;

    @SerializedName("hostRedirectURL")
    String mHostRedirectUrl;

    @SerializedName("hostConsumerKey")
    String mHostConsumerKey;

    @SerializedName("hostConsumerSecret")
    String mHostConsumerSecret;

    @SerializedName("teamConsumerKey")
    String mTeamConsumerKey;

    @SerializedName("uwdKey")
    String mUwdKey;

    @SerializedName("enableBarcodeV2")
    String mEnableBarcodeV2;

    @SerializedName("teamConsumerSecret")
    String mTeamConsumerSecret;

    @SerializedName("teamRedirectURL")
    String mTeamRedirectUrl;

    @SerializedName("teamVenueId")
    String mTeamVenueId;

    @SerializedName("teamAttractionId")
    String mTeamAttractionId;

    @SerializedName("teamApiKey")
    String mTeamApiKey;


    /**
     * A new Gson is built on each call. Malformed JSON makes Gson throw JsonSyntaxException, and
     * empty input yields null.
     */
    static TmxGetApigeeResponseBody fromJson(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, TmxGetApigeeResponseBody.class);
    }
}
