/*
 * Shows a notice dialog that cannot be cancelled, with a branded OK button and a remind checkbox.
 * Pressing OK stores a preference that turns the notice off if the box is checked, tells the
 * registered listener, then dismisses. The host registers the listener through setListener, and
 * onDestroyView drops it, so the host must set it again whenever the view is recreated.
 */
package com.dranotix.presencesdk.event_tickets;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

public class TmxPdfDetailsDialog extends DialogFragment implements View.OnClickListener {
    private CheckBox remindChb;
    private PdfDetailsDialogListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.presence_sdk_pdf_details_dialog, container, false);
        // Together with setCanceledOnTouchOutside in onStart, this leaves the OK button as the
        // only way to close the dialog from inside it, so the preference and listener step runs
        // before that dismissal.
        setCancelable(false);
        remindChb = rootView.findViewById(R.id.presence_sdk_remind_chb);
        Button okBtn = rootView.findViewById(R.id.presence_sdk_ok_btn);

        int brandingColor = PresenceSdkBrandingColor.getBrandingColor(getContext());
        int textColor = PresenceSdkThemeUtil.getTheme(getContext()).getColor();

        // The cast assumes the button's layout background is a GradientDrawable; recoloring it
        // keeps the shape defined in the layout while replacing only its fill with the branding
        // color.
        GradientDrawable drawable = (GradientDrawable) okBtn.getBackground();
        drawable.setColor(brandingColor);

        okBtn.setTextColor(textColor);
        okBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is used as an embedded fragment instead of a
        // dialog, in which case there is no dialog behaviour to set.
        if (null == dialog) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setListener(PdfDetailsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the views so the fragment holds no reference to the host afterwards;
        // onClick checks for null because of this.
        this.listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (null != window) {
            // requestFeature has to be called before the window's content is set, which is why it
            // happens here rather than in onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {

        // Only a checked box writes false under the key; an unchecked box leaves any earlier
        // stored value untouched.
        if (remindChb.isChecked()) {
            CommonUtils.savePreference(getActivity(),
                    "psdk_shared_preferences_pdf_dialog_need_to_show", false);
        }

        if (null != listener)
            listener.onPdfDetailsDialogClosed();

        dismiss();
    }

    interface PdfDetailsDialogListener {
        void onPdfDetailsDialogClosed();
    }
}
