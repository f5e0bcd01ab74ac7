/*
 * Connects SFFindFriendsActivity's view fields to the views in its layout, and releases them
 * again. The one-argument constructor looks the views up from the window's decor view. Each lookup
 * throws an exception naming the field when the id is absent or the view has the wrong type.
 * unbind clears the fields and may run only once.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFFindFriendsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private SFFindFriendsActivity target;

  @UiThread
  public SFFindFriendsActivity_ViewBinding(SFFindFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFindFriendsActivity_ViewBinding(SFFindFriendsActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mAdImageView = Utils.findRequiredViewAsType(source, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFindFriendsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;
  }
}
