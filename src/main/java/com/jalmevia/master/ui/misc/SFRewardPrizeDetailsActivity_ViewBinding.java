/*
 * Wires the prize details screen's views into SFRewardPrizeDetailsActivity and routes its purchase
 * and back button clicks to the activity's handlers. Construction looks up each view by ID in the
 * source view and assigns it to the matching field on the target. unbind later clears those fields
 * and both click listeners. The target reference is the shared state that marks the binding as
 * live, so unbind may run only once after construction.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFDetailsNavBar;

public class SFRewardPrizeDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null as the sign that the bindings
     * were already cleared.
     */
    private SFRewardPrizeDetailsActivity target;

    /**
     * Holds the prize purchase button so unbind can remove its click listener.
     */
    private View prizePurchaseButtonView;

    /**
     * Holds the back button, which has no field on the activity, so unbind can still reach it to
     * remove its click listener.
     */
    private View backButtonView;

    @UiThread
    public SFRewardPrizeDetailsActivity_ViewBinding(SFRewardPrizeDetailsActivity target) {
        // Binds against the window's decor view, so every ID below must be present in the
        // activity's content once setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SFRewardPrizeDetailsActivity_ViewBinding(final SFRewardPrizeDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the ID is missing or the view has
        // another type, so the layout and these fields must stay in step.
        target.mDetailsNavBarContainer = Utils.findRequiredViewAsType(source, R.id.detailsNavBarContainer, "field 'mDetailsNavBarContainer'", SFDetailsNavBar.class);
        target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
        target.mPrizeThumbImageView = Utils.findRequiredViewAsType(source, R.id.prizeThumbImageView, "field 'mPrizeThumbImageView'", ImageView.class);
        target.mPrizeTitleTextView = Utils.findRequiredViewAsType(source, R.id.prizeTitleTextView, "field 'mPrizeTitleTextView'", TextView.class);
        target.mPrizeSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.prizeSubtitleTextView, "field 'mPrizeSubtitleTextView'", TextView.class);
        target.mPrizeProgressTextView = Utils.findRequiredViewAsType(source, R.id.prizeProgressTextView, "field 'mPrizeProgressTextView'", TextView.class);
        target.mPrizeProgressBar = Utils.findRequiredViewAsType(source, R.id.prizeProgressBar, "field 'mPrizeProgressBar'", ProgressBar.class);
        target.mPrizeProgressContainer = Utils.findRequiredViewAsType(source, R.id.prizeProgressContainer, "field 'mPrizeProgressContainer'", LinearLayout.class);
        target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.prizeDetailsViewContainer, "field 'mDetailsContainer'", LinearLayout.class);
        // The purchase button is found once as a plain View and then cast for the field, so the
        // field and the click listener use the same instance.
        view = Utils.findRequiredView(source, R.id.prizePurchaseButton, "field 'mPrizePurchaseButton' and method 'prizePurchaseButtonClicked'");
        target.mPrizePurchaseButton = Utils.castView(view, R.id.prizePurchaseButton, "field 'mPrizePurchaseButton'", Button.class);
        prizePurchaseButtonView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not
        // call prizePurchaseButtonClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.prizePurchaseButtonClicked(clickedView);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'mScrollView'", ScrollView.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainerView, "field 'mContentContainer'", LinearLayout.class);
        target.mPrizeSpinner = Utils.findRequiredViewAsType(source, R.id.prizeSpinner, "field 'mPrizeSpinner'", Spinner.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'mActionBar'", SFCellActionBar.class);
        // The back button gets only a click handler; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.backButton, "method 'backButtonClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backButtonClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SFRewardPrizeDetailsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDetailsNavBarContainer = null;
        target.mBackgroundImageView = null;
        target.mPrizeThumbImageView = null;
        target.mPrizeTitleTextView = null;
        target.mPrizeSubtitleTextView = null;
        target.mPrizeProgressTextView = null;
        target.mPrizeProgressBar = null;
        target.mPrizeProgressContainer = null;
        target.mDetailsContainer = null;
        target.mPrizePurchaseButton = null;
        target.mScrollView = null;
        target.mContentContainer = null;
        target.mPrizeSpinner = null;
        target.mActionBar = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // keep a reference to the activity.
        prizePurchaseButtonView.setOnClickListener(null);
        prizePurchaseButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
