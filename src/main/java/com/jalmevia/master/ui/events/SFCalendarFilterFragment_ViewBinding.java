/*
 * Connects the calendar filter fragment to its layout: the constructor finds the calendarView id
 * in the given root and stores it as the fragment's calendar, failing if the view is absent or of
 * another type.
 */
package com.jalmevia.master.ui.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.jalmevia.master.R;

public class SFCalendarFilterFragment_ViewBinding implements Unbinder {
  private SFCalendarFilterFragment target;

  @UiThread
  public SFCalendarFilterFragment_ViewBinding(SFCalendarFilterFragment target, View source) {
    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFCalendarFilterFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
  }
}
