package com.dranotix.presencesdk.network;

/**
 * Tags of the SDK's requests in the shared queue.
 */
public enum RequestTag {
    ACCEPT_TRANSFER,
    GET_TRANSFER_INFO
}
