/*
 * Shows search results as one section of user rows, each with a name and a circle-cropped profile
 * picture, plus a header that this class keeps hidden. getCountForSection sizes the list from
 * mUsers, and getItem indexes it by position alone. getItemView either reuses a passed-in row with
 * its tagged holder or inflates a new one. It then fills that row from the SFSearchList at that
 * position.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFSearchList;

import java.util.List;

import org.json.JSONObject;

public class SFSearchAdapter extends SectionedBaseAdapter {

    /**
     * Reassigned on every getItemView call before use; it only points at the last bound row.
     */
    protected UserViewHolder userViewHolder;
    protected SeparatorViewHolder separatorViewHolder;
    private View userItemView = null;
    private View separatorItemView = null;
    private JSONObject mCaptainsObj;
    /**
     * Result list; getCountForSection treats null as empty, so getItem is only reached when the
     * list is non-null.
     */
    private List<SFSearchList> mUsers;
    private LayoutInflater mInflater;

    public SFSearchAdapter(Activity activity, List<SFSearchList> users)
    {
        super(activity);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUsers = users;
    }

    @Override
    public Object getItem(int section, int position)
    {
        // The section index is ignored since getSectionCount reports a single section.
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int section, int position)
    {
        // All rows share id 0.
        return 0;
    }

    @Override
    public int getCountForSection(int section)
    {
        if(mUsers!=null) {
            return mUsers.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent)
    {
        userItemView = convertView;
        String username;
        String userProfileImage;
        //All of this code below is so that way if the user doesnt scroll down very far (at all) in the list, the app only inflates enough
        //views to fill the screen, which results in extra-extra-fast loading time rather than having to wait and fill up ALL views in the list.
        if (userItemView != null) {
            userViewHolder = (UserViewHolder) userItemView.getTag();
        } else {
            // New rows store their holder as the view tag, which the reuse branch above reads back
            // on later calls.
            userItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_search, parent, false);
            userViewHolder = new UserViewHolder(userItemView);
            userItemView.setTag(userViewHolder);
        }

        //Grab the user information from the list item
        SFSearchList user = (SFSearchList)getItem(section, position);
        // Shows the cropped variant of the profile picture URL.
        username = user.getUsername();
        userProfileImage = user.getProfilePicCropped();

        userViewHolder.leaderNameTextView.setText(username);

        // When there is no picture, a recycled row's picture load is cleared.
        if(userProfileImage != null && userProfileImage.length() > 0) {
            // Loading into a recycled image view replaces any request Glide still has running for
            // it, so a fast scroll does not leave an older user's picture in this row.
            Glide
                    .with(mContext)
                    .load(userProfileImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userViewHolder.leaderImageView);
        } else {
            Glide.with(mContext).clear(userViewHolder.leaderImageView);
        }

        return userItemView;
    }

    @Override
    public int getSectionCount()
    {
        return 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        separatorItemView = convertView;

        if(separatorItemView != null) {
            separatorViewHolder = (SeparatorViewHolder) separatorItemView.getTag();
        }

        else {
            separatorItemView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            separatorViewHolder = new SeparatorViewHolder(separatorItemView);
            separatorItemView.setTag(separatorViewHolder);
        }

        String headerText = getHeaderTextForSection(section);

        // This class returns null from getHeaderTextForSection, so only an overriding subclass
        // makes the header visible, shown in uppercase.
        if(headerText != null && headerText.length() > 0) {
            separatorViewHolder.headerTextView.setText(getHeaderTextForSection(section).toUpperCase());
            separatorViewHolder.headerTextView.setVisibility(View.VISIBLE);
        } else {
            separatorViewHolder.headerTextView.setVisibility(View.GONE);
        }

        return separatorItemView;
    }

    protected String getHeaderTextForSection(int section) {
        return null;
    }

    /**
     * ButterKnife.bind fills headerTextView through
     * SFSearchAdapter$SeparatorViewHolder_ViewBinding.
     */
    static class SeparatorViewHolder {

        @BindView(R.id.textSeparator) TextView headerTextView;

        public SeparatorViewHolder(View view) { ButterKnife.bind(this,view); }
    }

    /**
     * Bound the same way, through SFSearchAdapter$UserViewHolder_ViewBinding.
     */
    static class UserViewHolder {

        @BindView(R.id.leaderImageView) ImageView leaderImageView;
        @BindView(R.id.leaderNameTextView) TextView leaderNameTextView;

        public UserViewHolder(View view) { ButterKnife.bind(this, view); }
    }
}
