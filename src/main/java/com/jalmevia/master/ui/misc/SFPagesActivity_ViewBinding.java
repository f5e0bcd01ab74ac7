/*
 * Connects SFPagesActivity's bound fields, including the filter tabs and WebView, to the views of
 * its layout and routes banner clicks to bannerAdClicked; unbind clears those references again.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFPagesActivity_ViewBinding implements Unbinder {
  private SFPagesActivity target;

  private View bannerAdView;

  @UiThread
  public SFPagesActivity_ViewBinding(SFPagesActivity target) {
    // Uses the activity's decor view as the root, so every required view must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFPagesActivity_ViewBinding(final SFPagesActivity target, View source) {
    this.target = target;

    View view;
    target.mFilterTabs = Utils.findRequiredViewAsType(source, R.id.filterTabs, "field 'mFilterTabs'", TabLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // The lookup message names both the field and the method, because a missing adImageView would
    // break both.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // ButterKnife's debouncing listener passes accepted clicks to doClick, which forwards them to
    // the activity.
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
    SFPagesActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops holding these views
    // after unbinding.
    target.mFilterTabs = null;
    target.mWebView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
