/*
 * Sets the fragment's grid field from the given view on construction and sets it to null on
 * unbind, which may run only once per binding.
 */
package com.jalmevia.master.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

/**
 * Connects SFMenuFragment's grid to the menu dialog's view.
 */
public class SFMenuFragment_ViewBinding implements Unbinder {
  private SFMenuFragment target;

  @UiThread
  public SFMenuFragment_ViewBinding(SFMenuFragment target, View source) {
    this.target = target;

    // Throws, naming mMenuGridView, if the id is missing from source or the view found there is
    // not a GridView.
    target.mMenuGridView = Utils.findRequiredViewAsType(source, R.id.menuGridView, "field 'mMenuGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFMenuFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGridView = null;
  }
}
