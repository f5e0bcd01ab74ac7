/*
 * Feeds the shared title-over-subtitle row layout from a list of notifications.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;

import com.jalmevia.master.models.SFNotification;

import java.util.List;

/**
 * Lists the user's notifications: each one's message and date.
 */
public class SFNotificationsAdapter extends SFTextRowsAdapter<SFNotification> {

    public SFNotificationsAdapter(Activity activity, List<SFNotification> notifications) {
        super(activity, notifications);
    }

    @Override
    protected String getTitle(SFNotification item) {
        return item.getMessage();
    }

    @Override
    protected String getSubtitle(SFNotification item) {
        // The date arrives already formatted; no formatting happens here.
        return item.getCreatedFormatted();
    }
}
