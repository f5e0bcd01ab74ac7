package com.experience.android.model;

/**
 * Stand-in for the Experience SDK's ticket systems, one per login backend of the ticketing SDK.
 */
public enum TicketSystem {
    HOST,
    ARCHTICS
}
