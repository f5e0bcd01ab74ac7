/*
 * Connects the edit profile screen's fields to its layout views and routes save-button clicks to
 * saveButtonClicked. Each required view is looked up in the source view and assigned to the
 * activity's field; unbind clears those fields and the click listener again.
 */
package com.jalmevia.master.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFEditProfileActivity_ViewBinding implements Unbinder
{
    private SFEditProfileActivity target;

    /**
     * Keeps the save button so that unbind can remove its click listener.
     */
    private View saveButtonView;

    @UiThread
    public SFEditProfileActivity_ViewBinding(SFEditProfileActivity target) {
        // With no source given, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SFEditProfileActivity_ViewBinding(final SFEditProfileActivity target, View source) {
        this.target = target;

        View view;
        // A missing view throws an exception whose message names the field that could not be
        // bound.
        target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
        target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
        target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
        view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'saveButtonClicked'");
        target.mSaveButton = Utils.castView(view, R.id.saveButton, "field 'mSaveButton'", Button.class);
        saveButtonView = view;
        // The debouncing listener ignores rapid repeated clicks, so one tap calls
        // saveButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.saveButtonClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SFEditProfileActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mProgressIndicatorContainer = null;
        target.mProgressIndicator = null;
        target.mSaveButton = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
