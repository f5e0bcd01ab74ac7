package com.dranotix.presencesdk.eventanalytic;

/**
 * The kinds of data the analytics calls carry.
 */
public class AnalyticsConstants {

    /** How a ticket was used to enter. */
    public enum EntryType {
    }

    /** An account's details. */
    public static class AccountDetails {
    }

    /** An event's details. */
    public static class EventDetails {
    }

    /** A resale posting's details. */
    public static class PostingDetails {
    }
}
