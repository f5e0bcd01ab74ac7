package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFSocial;

import java.util.List;

/**
 * Lists social feed posts in one untitled section: each post's author and text.
 */
public class SFSocialFeedAdapter extends SectionedBaseAdapter {

    private List<SFSocial> mSocialFeedItems;

    public SFSocialFeedAdapter(Activity activity, List<SFSocial> socialFeedItems) {
        super(activity);
        mSocialFeedItems = socialFeedItems;
    }

    @Override
    public Object getItem(int section, int position) {
        return mSocialFeedItems.get(position);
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
        return mSocialFeedItems.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_misc_text, parent, false);
        }
        SFSocial social = mSocialFeedItems.get(position);
        ((TextView) rowView.findViewById(R.id.rowTitleTextView)).setText(social.getUsername());
        ((TextView) rowView.findViewById(R.id.rowSubtitleTextView)).setText(social.getText());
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
