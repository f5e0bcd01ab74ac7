package com.jalmevia.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters: keeps the activity that shows the list, which is also the
 * context rows are built with.
 */
public abstract class SFBaseAdapter extends BaseAdapter {

    protected Activity mActivity;
    protected Context mContext;

    public SFBaseAdapter(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }
}
