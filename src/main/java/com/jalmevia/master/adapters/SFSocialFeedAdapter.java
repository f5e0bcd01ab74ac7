/*
 * Fills the shared two-line text row from social posts: getUsername supplies the upper line and
 * getText the lower.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;

import com.jalmevia.master.models.SFSocial;

import java.util.List;

/**
 * Lists social feed posts: each post's author and text.
 */
public class SFSocialFeedAdapter extends SFTextRowsAdapter<SFSocial> {

    /**
     * The list is handed to the base adapter as is; a null list shows no rows.
     */
    public SFSocialFeedAdapter(Activity activity, List<SFSocial> socialFeedItems) {
        super(activity, socialFeedItems);
    }

    @Override
    protected String getTitle(SFSocial item) {
        return item.getUsername();
    }

    @Override
    protected String getSubtitle(SFSocial item) {
        return item.getText();
    }
}
