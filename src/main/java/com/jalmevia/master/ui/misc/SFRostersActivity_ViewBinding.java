/*
 * Binds the tabs, list, progress views and ad image of an SFRostersActivity to its fields, and
 * sends ad-image taps to bannerAdClicked. The single-argument constructor searches from the
 * window's decor view. unbind clears the fields and the ad listener once, and it throws if called
 * again.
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

public class SFRostersActivity_ViewBinding implements Unbinder {
  private SFRostersActivity target;

  /**
   * Keeps the ad image view so unbind can remove the click listener attached to it.
   */
  private View bannerAdView;

  @UiThread
  public SFRostersActivity_ViewBinding(SFRostersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFRostersActivity_ViewBinding(final SFRostersActivity target, View source) {
    this.target = target;

    View view;
    target.mFilterTabs = Utils.findRequiredViewAsType(source, R.id.rostersTabs, "field 'mFilterTabs'", TabLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    // No cast is needed, because mProgressIndicatorContainer is declared as a plain View.
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // One lookup serves both the field and the click handler. castView then checks the ImageView
    // type separately.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // Debouncing collapses rapid repeated taps into one bannerAdClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.bannerAdClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFRostersActivity target = this.target;
    // A second unbind fails loudly instead of nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterTabs = null;
    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    // Detaching the listener releases the anonymous class's reference to the old target.
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
