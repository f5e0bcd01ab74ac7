/*
 * Binds an SFRosterDetailsActivity's views to its fields and sends back-button taps to its
 * backButtonClicked method. The one-argument constructor uses the activity window's decor view as
 * the root for every lookup. unbind undoes both the field assignments and the click listener, and
 * it may run only once after construction.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFDetailsNavBar;

public class SFRosterDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared, so a second unbind
   * throws instead of touching the activity again.
   */
  private SFRosterDetailsActivity target;

  /**
   * Keeps the back button so unbind can detach the listener the constructor attached to it.
   */
  private View backButtonView;

  @UiThread
  public SFRosterDetailsActivity_ViewBinding(SFRosterDetailsActivity target) {
    // The decor view is the root of the whole window, so the content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFRosterDetailsActivity_ViewBinding(final SFRosterDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails straight away when the id is absent from source or the view has
    // another type, rather than leaving a null field.
    target.mDetailsNavBarContainer = Utils.findRequiredViewAsType(source, R.id.detailsNavBarContainer, "field 'mDetailsNavBarContainer'", SFDetailsNavBar.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    target.mRosterDescriptionWebView = Utils.findRequiredViewAsType(source, R.id.rosterDescriptionWebView, "field 'mRosterDescriptionWebView'", WebView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'mScrollView'", ScrollView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainerView, "field 'mContentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButtonClicked'");
    backButtonView = view;
    // The debouncing listener drops taps that arrive in quick succession, so backButtonClicked
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.backButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFRosterDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsNavBarContainer = null;
    target.mBackgroundImageView = null;
    target.mRosterDescriptionWebView = null;
    target.mScrollView = null;
    target.mContentContainer = null;

    // Clearing the listener drops the anonymous class's hold on the old target, so the view no
    // longer keeps the activity alive.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
