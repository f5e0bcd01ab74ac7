/*
 * Extends the generated event model with four status enums derived from a server JSON payload,
 * lists of actions, venues and links, social stats and Parcelable support. setupEnums must be
 * called with the payload before the enum getters carry meaning; until then the enum fields are
 * null. getTicketActionBarJSONObject turns the ticket fields into an action-bar entry.
 * getCalendarEventCreationIntent turns the event's name, description and times into an intent for
 * inserting a calendar event.
 */
package com.jalmevia.master.models;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CalendarContract;

import com.jalmevia.master.models.generated.SFEventGSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StrBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class SFEvent extends SFEventGSON implements Parcelable {

    public enum RSVPAvailability {
        Unavailable,
        Available
    }

    public enum RSVP {
        NoAnswer,
        NoRSVP,
        YesRSVP
    }

    public enum CheckInAvailability {
        Unavailable,
        Available
    }

    public enum CheckedIn {
        HasNotCheckedIn,
        CheckedIn
    }

    /**
     * Null until assigned by setupEnums or a setter; they are not written to the parcel, so an
     * unparcelled event has them null again.
     */
    public RSVPAvailability rsvpAvailability;
    public RSVP rsvp;
    public CheckInAvailability checkInAvailability;
    public CheckedIn checkedIn;



    public SFEvent()
    {
        super();

    }

    /**
     * Reads three sub-objects of pData: event.isitnow equal to "true" makes check-in available,
     * event.can_rsvp equal to "1" makes RSVP available, and checkedIn.checkedIn equal to "true"
     * marks the user checked in, all compared ignoring case. A missing or null key leaves its flag
     * false, which maps to Unavailable or HasNotCheckedIn.
     */
    public void setupEnums(JSONObject pData) {
        boolean eventIsOn = false;
        boolean canRSVP = false;
        boolean eventCheckedIn = false;
        String rsvpParsed = "";
        if (pData.has("event") && !pData.isNull("event")) {
            JSONObject eventObject = pData.optJSONObject("event");
            // optString yields an empty string for an absent key, which matches neither "true" nor
            // "1".
            eventIsOn = eventObject.optString("isitnow").equalsIgnoreCase("true");
            canRSVP = eventObject.optString("can_rsvp").equalsIgnoreCase("1");
        }
        if (pData.has("rsvp") && !pData.isNull("rsvp")) {
            JSONObject rsvpObject = pData.optJSONObject("rsvp");
            if (rsvpObject != null && !rsvpObject.isNull("rsvp")) {
                rsvpParsed = rsvpObject.optString("rsvp", "");
            }
        }
        if (pData.has("checkedIn") && !pData.isNull("checkedIn")) {
            JSONObject checkedInObject = pData.optJSONObject("checkedIn");
            if (checkedInObject != null && !checkedInObject.isNull("checkedIn")) {
                eventCheckedIn = checkedInObject.optString("checkedIn").equalsIgnoreCase("true");
            }
        }

        // Only "No answer", "No" and "Yes" are mapped, ignoring case; any other value, including
        // the empty default, leaves rsvp as it was.
        if (rsvpParsed.equalsIgnoreCase("No answer")) {
            rsvp = RSVP.NoAnswer;
        } else if (rsvpParsed.equalsIgnoreCase("No")) {
            rsvp = RSVP.NoRSVP;
        } else if (rsvpParsed.equalsIgnoreCase("Yes")) {
            rsvp = RSVP.YesRSVP;
        }
        if (canRSVP) {
            rsvpAvailability = RSVPAvailability.Available;
        } else {
            rsvpAvailability = RSVPAvailability.Unavailable;
        }
        if (eventIsOn) {
            checkInAvailability = CheckInAvailability.Available;
        } else {
            checkInAvailability = CheckInAvailability.Unavailable;
        }
        if (eventCheckedIn) {
            checkedIn = CheckedIn.CheckedIn;
        } else {
            checkedIn = CheckedIn.HasNotCheckedIn;
        }
    }

    /**
     * Builds an event from parts; the lists and social object are stored as given, not copied.
     */
    public SFEvent(String pEventName, List<SFAction> pActions,
                   List<SFEventVenue> pEventVenues,
                   List<SFEventLink> pEventLinks,
                   SFEventSocial pSocialStats) {
        super();
        setEventname(pEventName);
        actions = pActions;
        venues = pEventVenues;
        links = pEventLinks;
        social = pSocialStats;
    }

    public List<SFEventVenue> getVenues() {
        return venues;
    }

    public void setVenues(List<SFEventVenue> venues) {
        this.venues = venues;
    }

    public List<SFEventLink> getLinks() {
        return links;
    }

    public void setLinks(List<SFEventLink> links) {
        this.links = links;
    }

    public List<SFAction> getActions() {
        return actions;
    }

    public void setActions(List<SFAction> actions) {
        this.actions = actions;
    }

    /**
     * Kept in this class rather than the generated parent, so the parcel constructor and
     * writeToParcel handle them after the parent's fields.
     */
    private List<SFEventVenue> venues = null;
    private List<SFEventLink> links = null;
    private List<SFAction> actions = null;
    public SFEventSocial social;

    @Override
    public String toString() {
        StrBuilder builder = new StrBuilder();
        builder.append(super.toString())
                .append("actions", actions)
                .append("venues", venues)
                .append("links", links)
                .toString();
        // Social stats are appended only when present.
        if (social != null) {
            builder.append(social.toString());
        }
        return builder.toString();
    }

    // Parcelling part
    protected SFEvent(Parcel in) {
        // Reads must follow the write order in writeToParcel: parent fields, actions, venues,
        // links, then social. The lists are created first because readList fills an existing list,
        // and a list written as null comes back empty rather than null.
        super(in);
        actions = new ArrayList<>();
        venues = new ArrayList<>();
        links = new ArrayList<>();
        in.readList(actions, SFAction.class.getClassLoader());
        in.readList(venues, SFEventVenue.class.getClassLoader());
        in.readList(links, SFEventLink.class.getClassLoader());
        social = in.readParcelable(SFEventSocial.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(actions);
        dest.writeList(venues);
        dest.writeList(links);
        // writeParcelable allows a null social, and readParcelable restores it as null.
        dest.writeParcelable(social, flags);
    }

    public static final Parcelable.Creator<SFEvent> CREATOR = new Parcelable.Creator<SFEvent>() {
        @Override
        public SFEvent createFromParcel(Parcel in) {
            return new SFEvent(in);
        }

        @Override
        public SFEvent[] newArray(int size) {
            return new SFEvent[size];
        }
    };

    /**
     * Null ticket fields become empty strings, so the object always holds all five keys.
     */
    public JSONObject getTicketActionBarJSONObject() throws JSONException {
        JSONObject ticketObject = new JSONObject();
        ticketObject.put("name", "tickets");
        ticketObject.put("position", "right");
        ticketObject.put("ticket_label_name", (getTicketLabelName() != null) ? getTicketLabelName() : "");
        ticketObject.put("ticket_label_color", (getTicketLabelColor() != null) ? getTicketLabelColor() : "");
        ticketObject.put("ticket_url", (getTicketUrl() != null) ? getTicketUrl() : "");
        return ticketObject;
    }

    public Intent getCalendarEventCreationIntent() {
        // The title falls back from eventname to title and then to an empty string.
        String eventName = "";
        if (this.getEventname() != null && this.getEventname().length() > 0) {
            eventName = this.getEventname();
        } else if (this.getTitle() != null && this.getTitle().length() > 0) {
            eventName = this.getTitle();
        }
        String description = "";
        if (this.getDescription() != null && this.getDescription().length() > 0) {
            description = this.getDescription();
        }
        long startTime = 0L;
        long endTime = 0L;
        String eventStartTime = this.getStarttime();
        String eventEndTime = this.getEndtime();
        // Parses year-month-day hour:minute:second text in the device's default time zone into
        // epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (eventStartTime != null && eventStartTime.length() > 0) {
                startTime = formatter.parse(eventStartTime).getTime();
            }
            // With no end time the end is start plus 3,600,000 ms; with neither time, start is 0
            // and end is 3,600,000.
            if (eventEndTime != null && eventEndTime.length() > 0) {
                endTime = formatter.parse(eventEndTime).getTime();
            } else {
                // Without an end time the event lasts one hour
                endTime = startTime + (1000*60*60);
            }
        } catch (ParseException e) {
            // A parse error stops the remaining parsing: a bad start leaves both times at 0, and a
            // bad end leaves end at 0 while start is kept.
            e.printStackTrace();
        }
        // The event is sent as timed rather than all-day, busy and private, with both times in
        // epoch milliseconds.
        return new Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.Events.TITLE, eventName)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                .putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
    }

    public RSVPAvailability getRsvpAvailability() {
        return rsvpAvailability;
    }

    public void setRsvpAvailability(RSVPAvailability rsvpAvailability) {
        this.rsvpAvailability = rsvpAvailability;
    }

    public RSVP getRsvp() {
        return rsvp;
    }

    public void setRsvp(RSVP rsvp) {
        this.rsvp = rsvp;
    }

    public CheckInAvailability getCheckInAvailability() {
        return checkInAvailability;
    }

    public void setCheckInAvailability(CheckInAvailability checkInAvailability) {
        this.checkInAvailability = checkInAvailability;
    }

    public CheckedIn getCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(CheckedIn checkedIn) {
        this.checkedIn = checkedIn;
    }

    public SFEventSocial getSocial() {
        return social;
    }

    public void setSocial(SFEventSocial social) {
        this.social = social;
    }
}
