/*
 * Holds an event's fields exactly as Gson reads them, all 24 as Strings, and can copy them into an
 * Android Parcel and back. writeToParcel writes the fields in one fixed order and the Parcel
 * constructor reads them in that same order, because a Parcel stores the values without their
 * names. The Parcel constructor is protected, so it can be reached only from a subclass or this
 * package. Four fields have setters; the rest keep the value they were parsed or unparcelled with.
 */
package com.jalmevia.master.models.generated;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Generated fields of an event; SFEvent adds the parsed details on top.
 */
public class SFEventGSON {

    @SerializedName("eid")
    @Expose
    private String eid;
    @SerializedName("eventname")
    @Expose
    private String eventname;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("starttime")
    @Expose
    private String starttime;
    @SerializedName("endtime")
    @Expose
    private String endtime;
    @SerializedName("starttime_formatted")
    @Expose
    private String starttimeFormatted;
    @SerializedName("startstring")
    @Expose
    private String startstring;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Unlike the other keys this one is in camel case, so the JSON must use exactly
     * "numberOfCheckinsText" for Gson to fill it.
     */
    @SerializedName("numberOfCheckinsText")
    @Expose
    private String numberOfCheckinsText;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("us_img")
    @Expose
    private String usImg;
    @SerializedName("opp_img")
    @Expose
    private String oppImg;
    @SerializedName("pointvalue")
    @Expose
    private String pointvalue;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    @SerializedName("ticket_url")
    @Expose
    private String ticketUrl;
    @SerializedName("ticket_label_name")
    @Expose
    private String ticketLabelName;
    @SerializedName("ticket_label_color")
    @Expose
    private String ticketLabelColor;
    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;
    @SerializedName("event_tag")
    @Expose
    private String eventTag;
    @SerializedName("weather_icon")
    @Expose
    private String weatherIcon;
    @SerializedName("weather_temp")
    @Expose
    private String weatherTemp;
    @SerializedName("weather_description")
    @Expose
    private String weatherDescription;

    public String getEid() {
        return eid;
    }

    public String getEventname() {
        return eventname;
    }

    /**
     * One of four setters, along with those for startstring, notes and numberOfCheckinsText; a
     * value set here is what writeToParcel and toString then report.
     */
    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStarttimeFormatted() {
        return starttimeFormatted;
    }

    public String getStartstring() {
        return startstring;
    }

    public void setStartstring(String startstring) {
        this.startstring = startstring;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNumberOfCheckinsText() {
        return numberOfCheckinsText;
    }

    public void setNumberOfCheckinsText(String numberOfCheckinsText) {
        this.numberOfCheckinsText = numberOfCheckinsText;
    }

    public String getMedia() {
        return media;
    }

    public String getUsImg() {
        return usImg;
    }

    public String getOppImg() {
        return oppImg;
    }

    public String getPointvalue() {
        return pointvalue;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public String getTicketLabelName() {
        return ticketLabelName;
    }

    public String getTicketLabelColor() {
        return ticketLabelColor;
    }

    public String getHkey() {
        return hkey;
    }

    public String getHvalue() {
        return hvalue;
    }

    public String getEventTag() {
        return eventTag;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getWeatherTemp() {
        return weatherTemp;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    /**
     * Gson calls this no-argument constructor when it builds an event, so every field whose key is
     * absent from the JSON stays null.
     */
    public SFEventGSON() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a field added to one must go in the same
     * place in the other, or every later field shifts. For example, one extra read after title
     * would take description's text, leave description holding starttime's, and put each later
     * field one step behind.
     */
    protected SFEventGSON(Parcel in) {
        // Java runs this constructor before any subclass code, so a subclass must call this
        // class's writeToParcel before writing its own values; its values then come after these
        // 24.
        eid = in.readString();
        eventname = in.readString();
        title = in.readString();
        description = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        starttimeFormatted = in.readString();
        startstring = in.readString();
        notes = in.readString();
        numberOfCheckinsText = in.readString();
        media = in.readString();
        usImg = in.readString();
        oppImg = in.readString();
        pointvalue = in.readString();
        shareMessage = in.readString();
        ticketUrl = in.readString();
        ticketLabelName = in.readString();
        ticketLabelColor = in.readString();
        hkey = in.readString();
        hvalue = in.readString();
        eventTag = in.readString();
        weatherIcon = in.readString();
        weatherTemp = in.readString();
        weatherDescription = in.readString();
    }

    /**
     * The flags are not used. A null field is written as a null string and is read back as null by
     * the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eid);
        dest.writeString(eventname);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(starttimeFormatted);
        dest.writeString(startstring);
        dest.writeString(notes);
        dest.writeString(numberOfCheckinsText);
        dest.writeString(media);
        dest.writeString(usImg);
        dest.writeString(oppImg);
        dest.writeString(pointvalue);
        dest.writeString(shareMessage);
        dest.writeString(ticketUrl);
        dest.writeString(ticketLabelName);
        dest.writeString(ticketLabelColor);
        dest.writeString(hkey);
        dest.writeString(hvalue);
        dest.writeString(eventTag);
        dest.writeString(weatherIcon);
        dest.writeString(weatherTemp);
        dest.writeString(weatherDescription);
    }

    @Override
    public String toString() {
        // Uses Commons Lang's default style, which gives the class name and identity hash followed
        // by the 24 fields in brackets, with null fields shown as <null>; any fields a subclass
        // adds are not listed.
        return new ToStringBuilder(this).append("eid", eid).append("eventname", eventname).append("title", title).append("description", description).append("starttime", starttime).append("endtime", endtime).append("starttimeFormatted", starttimeFormatted).append("startstring", startstring).append("notes", notes).append("numberOfCheckinsText", numberOfCheckinsText).append("media", media).append("usImg", usImg).append("oppImg", oppImg).append("pointvalue", pointvalue).append("shareMessage", shareMessage).append("ticketUrl", ticketUrl).append("ticketLabelName", ticketLabelName).append("ticketLabelColor", ticketLabelColor).append("hkey", hkey).append("hvalue", hvalue).append("eventTag", eventTag).append("weatherIcon", weatherIcon).append("weatherTemp", weatherTemp).append("weatherDescription", weatherDescription).toString();
    }
}
