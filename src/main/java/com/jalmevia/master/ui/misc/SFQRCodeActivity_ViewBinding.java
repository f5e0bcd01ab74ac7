/*
 * Connects SFQRCodeActivity's view fields and its ad click handler to the views of its layout, and
 * undoes that on unbind. The constructor looks up each view by id under a root view, stores it in
 * the activity's field, and gives the ad image a click listener that forwards to bannerAdClicked.
 * unbind clears those fields and the listener, and may run only once per binding.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFQRCodeActivity_ViewBinding implements Unbinder {
  private SFQRCodeActivity target;

  private View bannerAdView;

  /**
   * Uses the window's decor view as root, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public SFQRCodeActivity_ViewBinding(SFQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFQRCodeActivity_ViewBinding(final SFQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist, and the AsType forms also require the given class;
    // the quoted text names the field in the exception thrown otherwise.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'mProfileImageView'", ImageView.class);
    target.mProfileCoverImageView = Utils.findRequiredViewAsType(source, R.id.profileCoverImageView, "field 'mProfileCoverImageView'", ImageView.class);
    target.mProfileUserNameTextView = Utils.findRequiredViewAsType(source, R.id.profileUserNameTextView, "field 'mProfileUserNameTextView'", TextView.class);
    target.mProfileClassTextView = Utils.findRequiredViewAsType(source, R.id.profileClassTextView, "field 'mProfileClassTextView'", TextView.class);
    target.mQRCodeImageView = Utils.findRequiredViewAsType(source, R.id.qrCodeImageView, "field 'mQRCodeImageView'", ImageView.class);
    target.mQRCodeTextView = Utils.findRequiredViewAsType(source, R.id.qrCodeTextView, "field 'mQRCodeTextView'", TextView.class);
    // The ad image is both a field and a click target, so the view is also kept in bannerAdView to
    // remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // The debouncing listener ignores repeat clicks that arrive too close together, so a quick
    // double tap reaches bannerAdClicked once.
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
    SFQRCodeActivity target = this.target;
    // The target is nulled right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mProfileImageView = null;
    target.mProfileCoverImageView = null;
    target.mProfileUserNameTextView = null;
    target.mProfileClassTextView = null;
    target.mQRCodeImageView = null;
    target.mQRCodeTextView = null;
    target.mAdImageView = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
