package com.dranotix.presencesdk.eventlist;

import java.io.Serializable;

/**
 * The member's events as the server lists them.
 */
public class TmxEventListResponseBody {

    /** An order of the host's tickets; its status is e.g. "CONFIRMED" or "TICKET_NOTIFICATION". */
    public static class HostOrder implements Serializable {
        public String mOrderStatus;
    }
}
