/*
 * Inflates the two-line text row only when no view is reused, and fills its title and subtitle
 * from the two abstract getters. Subclasses only say which fields of their item to show.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevia.master.R;

import java.util.List;

/**
 * Lists items in one untitled section, each row a title over a subtitle that subclasses read off
 * the item.
 */
abstract class SFTextRowsAdapter<T> extends SFItemsAdapter<T> {

    SFTextRowsAdapter(Activity activity, List<T> items) {
        super(activity, items);
    }

    protected abstract String getTitle(T item);

    protected abstract String getSubtitle(T item);

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // A reused row already has both text views, so only new rows are inflated. Both texts are
        // set every time, so no old values remain.
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_misc_text, parent, false);
        }
        T item = mItems.get(position);
        ((TextView) rowView.findViewById(R.id.rowTitleTextView)).setText(getTitle(item));
        ((TextView) rowView.findViewById(R.id.rowSubtitleTextView)).setText(getSubtitle(item));
        return rowView;
    }
}
