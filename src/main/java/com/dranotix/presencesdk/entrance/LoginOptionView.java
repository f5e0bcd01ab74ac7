package com.dranotix.presencesdk.entrance;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;

/**
 * The bottom sheet of login options.
 */
public class LoginOptionView extends BottomSheetDialogFragment {

    static LoginOptionView newInstance(Bundle data) {
        LoginOptionView view = new LoginOptionView();
        if (data != null) {
            view.setArguments(data);
        }
        return view;
    }
}
