package com.jalmevia.master.adapters;

import android.app.Activity;

import com.jalmevia.master.models.SFList;

import java.util.List;

/**
 * Lists the rows of a lists module: each row's title and description.
 */
public class SFListsAdapter extends SFTextRowsAdapter<SFList> {

    public SFListsAdapter(Activity activity, List<SFList> listItems) {
        super(activity, listItems);
    }

    @Override
    protected String getTitle(SFList item) {
        return item.getTitle();
    }

    @Override
    protected String getSubtitle(SFList item) {
        return item.getDescription();
    }
}
