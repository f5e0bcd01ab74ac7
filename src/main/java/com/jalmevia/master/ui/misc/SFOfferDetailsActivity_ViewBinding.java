/*
 * Connects SFOfferDetailsActivity's bound fields to the views in its layout and sends redeem
 * button clicks to redeemButtonClicked. The one-argument constructor searches the window's decor
 * view. Every lookup is required and type-checked, so a layout missing an id, or holding the wrong
 * view class, fails while binding. The button is looked up once and serves both as the
 * mRedeemButton field and as the click source. unbind clears all seven fields, detaches the click
 * listener it attached, and throws if called a second time.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFSquareImageView;

public class SFOfferDetailsActivity_ViewBinding implements Unbinder {
  private SFOfferDetailsActivity target;

  /**
   * Holds the redeem button so its click listener can be removed in unbind after the activity's
   * field is nulled.
   */
  private View redeemButtonView;

  @UiThread
  public SFOfferDetailsActivity_ViewBinding(SFOfferDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFOfferDetailsActivity_ViewBinding(final SFOfferDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.redeemButton, "field 'mRedeemButton' and method 'redeemButtonClicked'");
    target.mRedeemButton = Utils.castView(view, R.id.redeemButton, "field 'mRedeemButton'", Button.class);
    redeemButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, on top of the activity disabling the
    // button during a redeem request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.redeemButtonClicked(clickedView);
      }
    });
    // Each of these lookups fails with an exception naming the field if the id is absent or the
    // view is not of the stated class.
    target.mOfferImageView = Utils.findRequiredViewAsType(source, R.id.offerImageView, "field 'mOfferImageView'", SFSquareImageView.class);
    target.mOfferTitleTextView = Utils.findRequiredViewAsType(source, R.id.offerTitleTextView, "field 'mOfferTitleTextView'", TextView.class);
    target.mOfferDescriptionWebView = Utils.findRequiredViewAsType(source, R.id.offerDescriptionWebView, "field 'mOfferDescriptionWebView'", WebView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'mScrollView'", ScrollView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainerView, "field 'mContentContainer'", LinearLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'mActionBar'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFOfferDetailsActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedeemButton = null;
    target.mOfferImageView = null;
    target.mOfferTitleTextView = null;
    target.mOfferDescriptionWebView = null;
    target.mScrollView = null;
    target.mContentContainer = null;
    target.mActionBar = null;

    // Removing the listener stops further taps from calling into an activity whose bindings are
    // gone.
    redeemButtonView.setOnClickListener(null);
    redeemButtonView = null;
  }
}
