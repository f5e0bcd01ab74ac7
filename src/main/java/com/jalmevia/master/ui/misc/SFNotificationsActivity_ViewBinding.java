/*
 * Connects SFNotificationsActivity's bound fields to the views in its layout and sends clicks on
 * the ad image to bannerAdClicked. The one-argument constructor uses the window's decor view as
 * the search root. Each lookup is required, so a layout missing one of these ids fails during
 * binding rather than later. unbind reverses everything: it clears the activity's fields, detaches
 * the click listener, and refuses to run twice.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFNotificationsActivity_ViewBinding implements Unbinder {
  private SFNotificationsActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  private View bannerAdView;

  @UiThread
  public SFNotificationsActivity_ViewBinding(SFNotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFNotificationsActivity_ViewBinding(final SFNotificationsActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // One lookup serves both the mAdImageView field and the click binding; the description string
    // appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap opens the ad URL only once.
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
    SFNotificationsActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
