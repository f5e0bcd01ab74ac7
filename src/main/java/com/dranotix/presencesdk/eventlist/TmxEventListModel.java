package com.dranotix.presencesdk.eventlist;

import java.io.Serializable;
import java.util.List;

/**
 * The member's events.
 */
public class TmxEventListModel {

    /** One event with the member's tickets to it and what became of them. */
    public static class EventInfo implements Serializable {
        public String mHostEventId;
        public String mEventName;
        public String mEventImageLink;
        /** ISO 8601 date of the event. */
        public String mEventDate;
        public String mEventVenue;
        public int mTicketCount;
        public int mTransferCount;
        public int mTransferCompleteCount;
        public int mResaleCount;
        public int mResaleSoldCount;
        public boolean mIsPastEvent;
        /** "POSTPONED", "CANCELLED", "RESCHEDULED" or empty. */
        public String eventStatus;
        public boolean mThirdPartyResale;
        public List<TmxEventListResponseBody.HostOrder> mHostOrders;
    }
}
