package com.dranotix.presencesdk.resale;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The resale price dialog. Closing it lifts the overlay of the edit sheet that opened it.
 */
public class TmxResaleDialogView extends DialogFragment {

    static TmxResaleDialogView newInstance(Bundle args) {
        TmxResaleDialogView view = new TmxResaleDialogView();
        view.setArguments(args);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getTargetFragment() instanceof TmxEditResaleView) {
            ((TmxEditResaleView) getTargetFragment()).disableOverlayScreen();
        }
    }
}
