/*
 * Maps a flat item list onto the sectioned adapter's single section and hides that section's
 * header text, so the list shows only rows.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalmevia.master.R;

import java.util.List;

/**
 * Lists items in one untitled section; subclasses draw the rows.
 */
abstract class SFItemsAdapter<T> extends SectionedBaseAdapter {

    protected List<T> mItems;

    SFItemsAdapter(Activity activity, List<T> items) {
        super(activity);
        mItems = items;
    }

    @Override
    public Object getItem(int section, int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        // A null list counts as zero rows, so only the header is listed.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View headerView = convertView;
        if (headerView == null) {
            headerView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            // The separator is hidden only when the header is first inflated. A reused header was
            // already hidden then, because headers are only recycled into headers.
            headerView.findViewById(R.id.textSeparator).setVisibility(View.GONE);
        }
        return headerView;
    }
}
