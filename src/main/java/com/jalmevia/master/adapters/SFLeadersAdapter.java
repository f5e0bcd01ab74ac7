/*
 * Builds each leaderboard row as one line of rank, name and points beside a round profile picture,
 * reusing the same row layout as the fans list.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFLeader;

import java.util.List;

import org.json.JSONObject;

/**
 * One leaderboard in a single section: each row shows the leader's rank, picture, name and
 * points, marked as captain when the captains object has the leader's uid as a key.
 */
public class SFLeadersAdapter extends SFItemsAdapter<SFLeader> {

    /**
     * May be null, in which case no row is marked.
     */
    private JSONObject mCaptainsObj;

    public SFLeadersAdapter(Activity activity, List<SFLeader> leaders, JSONObject captainsObj) {
        super(activity, leaders);
        mCaptainsObj = captainsObj;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_search, parent, false);
        }
        SFLeader leader = mItems.get(position);
        // Rank is position plus one. For example, position 0 for a leader named Ann with formatted
        // points 120 gives "1. Ann   120 Pts".
        String text = (position + 1) + ". " + leader.getName() + "   " + leader.getPointsFormatted() + " Pts";
        // A leader without a uid is never marked. Only the keys of the captains object are
        // checked, not their values.
        if (mCaptainsObj != null && leader.getUid() != null && mCaptainsObj.has(leader.getUid())) {
            text += " (Captain)";
        }

        ((TextView) convertView.findViewById(R.id.leaderNameTextView)).setText(text);
        // The medium profile picture loads asynchronously and is cropped to a circle.
        Glide.with(mContext).load(leader.getProfilePicMedium()).apply(RequestOptions.circleCropTransform())
                .into((ImageView) convertView.findViewById(R.id.leaderImageView));
        return convertView;
    }
}
