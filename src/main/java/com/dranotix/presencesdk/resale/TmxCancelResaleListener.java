package com.dranotix.presencesdk.resale;

/**
 * Hears what became of a resale posting's cancellation.
 */
public interface TmxCancelResaleListener {
}
