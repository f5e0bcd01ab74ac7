/*
 * Connects SFFansActivity's view fields to the views in its layout, and releases them again. The
 * one-argument constructor looks the views up from the window's decor view. Each lookup throws an
 * exception naming the field when the id is absent or the view has the wrong type. unbind clears
 * the fields and may run only once.
 */
package com.jalmevia.master.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFFansActivity_ViewBinding implements Unbinder {
  private SFFansActivity target;

  @UiThread
  public SFFansActivity_ViewBinding(SFFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFansActivity_ViewBinding(SFFansActivity target, View source) {
    this.target = target;

    target.mFilterTabs = Utils.findRequiredViewAsType(source, R.id.filterTabs, "field 'mFilterTabs'", TabLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterTabs = null;
    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
  }
}
