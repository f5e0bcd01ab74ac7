/*
 * Connects SFSocialFeedActivity's annotated fields to the views of activity_social_feed, and makes
 * clicks on the ad image call bannerAdClicked. unbind undoes this and may be called only once.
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

public class SFSocialFeedActivity_ViewBinding implements Unbinder {
  private SFSocialFeedActivity target;

  /**
   * Kept so that unbind can remove the click listener from the ad view after the fields are
   * cleared.
   */
  private View bannerAdView;

  @UiThread
  public SFSocialFeedActivity_ViewBinding(SFSocialFeedActivity target) {
    // Uses the window's decor view as the root, so it finds any view in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFSocialFeedActivity_ViewBinding(final SFSocialFeedActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if no view has that ID, and the description string names the
    // field in the failure message.
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // DebouncingOnClickListener ignores a second click that follows too closely, so a double tap
    // opens the ad link only once.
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
    SFSocialFeedActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    // Removing the listener means the ad view no longer refers back to the activity through the
    // click callback.
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
