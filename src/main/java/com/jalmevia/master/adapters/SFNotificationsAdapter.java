package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFNotification;

import java.util.List;

/**
 * Lists the user's notifications in one untitled section: each one's message and date.
 */
public class SFNotificationsAdapter extends SectionedBaseAdapter {

    private List<SFNotification> mNotifications;

    public SFNotificationsAdapter(Activity activity, List<SFNotification> notifications) {
        super(activity);
        mNotifications = notifications;
    }

    @Override
    public Object getItem(int section, int position) {
        return mNotifications.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        return mNotifications.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_misc_text, parent, false);
        }
        SFNotification notification = mNotifications.get(position);
        ((TextView) rowView.findViewById(R.id.rowTitleTextView)).setText(notification.getMessage());
        ((TextView) rowView.findViewById(R.id.rowSubtitleTextView)).setText(notification.getCreatedFormatted());
        return rowView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View headerView = convertView;
        if (headerView == null) {
            headerView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            headerView.findViewById(R.id.textSeparator).setVisibility(View.GONE);
        }
        return headerView;
    }
}
