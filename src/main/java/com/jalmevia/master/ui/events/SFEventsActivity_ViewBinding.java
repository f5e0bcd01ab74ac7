/*
 * Connects SFEventsActivity's annotated fields to views found by id, and connects the banner's
 * click to bannerAdClicked. Every lookup is required, so a layout missing one of these ids fails
 * at bind time with a message naming the field. The banner's listener is debouncing, so rapid
 * repeat taps are dropped. unbind reverses all of this: it nulls the fields and removes the click
 * listener.
 */
package com.jalmevia.master.ui.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFEventsActivity_ViewBinding implements Unbinder {
  private SFEventsActivity target;

  private View bannerAdView;

  @UiThread
  public SFEventsActivity_ViewBinding(SFEventsActivity target) {
    // The one-argument form searches the activity's whole window for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFEventsActivity_ViewBinding(final SFEventsActivity target, View source) {
    this.target = target;

    View view;
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mEventsTabs = Utils.findRequiredViewAsType(source, R.id.eventsTabs, "field 'mEventsTabs'", TabLayout.class);
    target.mCalendarFilterView = Utils.findRequiredViewAsType(source, R.id.calendarFilterLayout, "field 'mCalendarFilterView'", FrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // The banner view is looked up once and used both for the field and for the click listener. It
    // is kept in bannerAdView so unbind can remove the listener.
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
    SFEventsActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mEventsTabs = null;
    target.mCalendarFilterView = null;
    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
