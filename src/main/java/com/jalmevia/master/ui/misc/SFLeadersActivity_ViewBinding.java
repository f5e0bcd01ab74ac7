/*
 * Connects SFLeadersActivity's view fields to its layout and wires clicks on the banner image to
 * bannerAdClicked. When only the activity is given, lookups start at the window's decor view. Each
 * lookup throws an exception naming the field, and the method where one applies, when the id is
 * missing or the type differs. unbind clears every field, detaches the click listener and may run
 * only once.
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

public class SFLeadersActivity_ViewBinding implements Unbinder {
  private SFLeadersActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view after the target field has
   * been cleared.
   */
  private View bannerAdView;

  @UiThread
  public SFLeadersActivity_ViewBinding(SFLeadersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFLeadersActivity_ViewBinding(final SFLeadersActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mFilterTabs = Utils.findRequiredViewAsType(source, R.id.filterTabs, "field 'mFilterTabs'", TabLayout.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // One lookup serves both the field and the click handler, so the error message names both.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // The debouncing listener drops further clicks that arrive before the main thread has finished
    // handling the current one, so a quick double tap opens the ad link once.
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
    SFLeadersActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mFilterTabs = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    // Removing the listener stops later clicks from reaching the released activity.
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
