package com.jalmevia.master.adapters;

import android.app.Activity;

import com.jalmevia.master.models.SFRoster;

import java.util.List;

/**
 * Lists the players of one roster tab: each one's name and position.
 */
public class SFRostersAdapter extends SFTextRowsAdapter<SFRoster> {

    public SFRostersAdapter(Activity activity, List<SFRoster> rosters) {
        super(activity, rosters);
    }

    @Override
    protected String getTitle(SFRoster item) {
        return item.getName();
    }

    @Override
    protected String getSubtitle(SFRoster item) {
        return item.getPosition();
    }
}
