/*
 * Binds SFRewardsActivity's tab bar, list, progress views and ad image from the layout, and sends
 * ad image clicks to bannerAdClicked through a debouncing listener. unbind clears those fields and
 * the click listener. It may run only once, because a null target marks the binding as cleared.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFRewardsActivity_ViewBinding implements Unbinder {
    private SFRewardsActivity target;

    /**
     * Holds the ad image so unbind can remove its click listener.
     */
    private View bannerAdView;

    @UiThread
    public SFRewardsActivity_ViewBinding(SFRewardsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SFRewardsActivity_ViewBinding(final SFRewardsActivity target, View source) {
        this.target = target;

        View view;
        target.mRewardsTabs = Utils.findRequiredViewAsType(source, R.id.rewardsTabs, "field 'mRewardsTabs'", TabLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
        // The progress container's field is declared as a plain View, so no cast is applied here.
        target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
        target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
        // Found once as a View and then cast to ImageView for the field, so the field and the
        // listener share the same instance. A missing view, or one that is not an ImageView,
        // throws here.
        view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
        target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
        bannerAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bannerAdClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SFRewardsActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRewardsTabs = null;
        target.mListView = null;
        target.mProgressIndicatorContainer = null;
        target.mProgressIndicator = null;
        target.mAdImageView = null;

        bannerAdView.setOnClickListener(null);
        bannerAdView = null;
    }
}
