package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFList;

import java.util.List;

/**
 * Lists the rows of a lists module in one untitled section: each row's title and description.
 */
public class SFListsAdapter extends SectionedBaseAdapter {

    private List<SFList> mListItems;

    public SFListsAdapter(Activity activity, List<SFList> listItems) {
        super(activity);
        mListItems = listItems;
    }

    @Override
    public Object getItem(int section, int position) {
        return mListItems.get(position);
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
        return mListItems.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_misc_text, parent, false);
        }
        SFList listItem = mListItems.get(position);
        ((TextView) rowView.findViewById(R.id.rowTitleTextView)).setText(listItem.getTitle());
        ((TextView) rowView.findViewById(R.id.rowSubtitleTextView)).setText(listItem.getDescription());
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
