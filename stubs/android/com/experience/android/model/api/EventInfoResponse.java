package com.experience.android.model.api;

/**
 * Stand-in for the Experience SDK's event information.
 */
public class EventInfoResponse {
}
