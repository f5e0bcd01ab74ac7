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
public class SFFansAdapter extends SFItemsAdapter<SFUser> {

    private JSONObject mCaptainsObj;

    public SFFansAdapter(Activity activity, List<SFUser> fans, JSONObject captainsObj) {
        super(activity, fans);
        mCaptainsObj = captainsObj;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_search, parent, false);
        }
        SFUser fan = mItems.get(position);
        boolean isCaptain = mCaptainsObj != null && fan.getUid() != null && mCaptainsObj.has(fan.getUid());

        TextView nameTextView = convertView.findViewById(R.id.leaderNameTextView);
        nameTextView.setText(isCaptain ? fan.getName() + " (Captain)" : fan.getName());
        Glide.with(mContext).load(fan.getProfilePicMedium()).apply(RequestOptions.circleCropTransform())
                .into((ImageView) convertView.findViewById(R.id.leaderImageView));
        return convertView;
    }
}
