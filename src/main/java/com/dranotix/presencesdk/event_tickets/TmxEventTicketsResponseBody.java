package com.dranotix.presencesdk.event_tickets;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The tickets of an event.
 */
public class TmxEventTicketsResponseBody {

    /** One ticket: its seat, event, entry, delivery and price. */
    public static class EventTicket implements Serializable {
        String mSectionLabel;
        String mRowLabel;
        String mSeatLabel;
        String mEventName;
        /** ISO 8601 date of the event. */
        String mEventDate;
        String mEntryGate;
        String vipText;
        boolean mIsHostTicket;
        List<String> mTicketLines;
        String mTicketDescription;
        String mEventDescription;
        TicketDelivery mDelivery;
        String mDeliveryServiceType;
        String mBarcode;
        String mVenue;
        String mVenueDetails;
        String mOrderId;
        String mEventId;
        String mDiscoEventId;
        String mTicketType;
        List<BreakdownPrice> mTicketPriceBreakdown;
        float mTicketPrice;
        String mTerms;

        String getBarcode() {
            return mBarcode;
        }

        /** Milliseconds until the ticket reaches the wallet; 0 once delivered or without a readable date. */
        long getDurationToDeliveryDate() {
            try {
                long date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(mDelivery.mDeliveryDate).getTime();
                return Math.max(0, date - System.currentTimeMillis());
            } catch (ParseException e) {
                return 0;
            }
        }
    }

    /** When a ticket is delivered to the wallet (ISO 8601). */
    public static class TicketDelivery implements Serializable {
        String mDeliveryDate;
    }

    /** One part of a ticket's price. */
    public static class BreakdownPrice implements Serializable {
        String description;
        double amount;

        BreakdownPrice(double amount, String description) {
            this.amount = amount;
            this.description = description;
        }
    }
}
