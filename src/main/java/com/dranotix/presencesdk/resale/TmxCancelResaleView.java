package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The dialog that cancels a resale posting; its arguments carry "posting_id" and the access tokens.
 */
public class TmxCancelResaleView extends DialogFragment {

    private TmxCancelResaleListener mListener;

    static TmxCancelResaleView newInstance(Bundle args) {
        TmxCancelResaleView view = new TmxCancelResaleView();
        view.setArguments(args);
        return view;
    }

    void setListener(TmxCancelResaleListener listener) {
        mListener = listener;
    }
}
