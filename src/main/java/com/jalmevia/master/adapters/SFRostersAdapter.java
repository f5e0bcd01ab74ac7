package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFRoster;

import java.util.List;

/**
 * Lists the players of one roster tab in one untitled section: each one's name and position.
 */
public class SFRostersAdapter extends SectionedBaseAdapter {

    private List<SFRoster> mRosters;

    public SFRostersAdapter(Activity activity, List<SFRoster> rosters) {
        super(activity);
        mRosters = rosters;
    }

    @Override
    public Object getItem(int section, int position) {
        return mRosters.get(position);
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
        return mRosters.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_misc_text, parent, false);
        }
        SFRoster roster = mRosters.get(position);
        ((TextView) rowView.findViewById(R.id.rowTitleTextView)).setText(roster.getName());
        ((TextView) rowView.findViewById(R.id.rowSubtitleTextView)).setText(roster.getPosition());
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
