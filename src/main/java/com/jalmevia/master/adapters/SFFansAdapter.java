package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUser;

import java.util.List;

import org.json.JSONObject;

/**
 * One list of fans (followers or following) in a single section: each row shows the user's
 * picture and name, marked as captain when the captains object has the user's uid as a key.
 */
public class SFFansAdapter extends SectionedBaseAdapter {

    private List<SFUser> mFans;
    private JSONObject mCaptainsObj;

    public SFFansAdapter(Activity activity, List<SFUser> fans, JSONObject captainsObj) {
        super(activity);
        mFans = fans;
        mCaptainsObj = captainsObj;
    }

    @Override
    public Object getItem(int section, int position) {
        return mFans.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        return mFans != null ? mFans.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_search, parent, false);
        }
        SFUser fan = mFans.get(position);
        boolean isCaptain = mCaptainsObj != null && fan.getUid() != null && mCaptainsObj.has(fan.getUid());

        TextView nameTextView = (TextView) convertView.findViewById(R.id.leaderNameTextView);
        nameTextView.setText(isCaptain ? fan.getName() + " (Captain)" : fan.getName());
        Glide.with(mContext).load(fan.getProfilePicMedium()).apply(RequestOptions.circleCropTransform())
                .into((ImageView) convertView.findViewById(R.id.leaderImageView));
        return convertView;
    }

    /**
     * The single section has no title, so its header is an empty view.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(mContext);
    }
}
