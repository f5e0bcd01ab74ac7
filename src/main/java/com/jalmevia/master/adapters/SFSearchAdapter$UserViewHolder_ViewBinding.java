/*
 * Wires the search adapter's user-row holder to its picture and name views by id;
 * findRequiredViewAsType throws if either view is missing or of another type. unbind nulls both
 * fields and the target.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFSearchAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private SFSearchAdapter.UserViewHolder target;

  @UiThread
  public SFSearchAdapter$UserViewHolder_ViewBinding(SFSearchAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.leaderImageView = Utils.findRequiredViewAsType(source, R.id.leaderImageView, "field 'leaderImageView'", ImageView.class);
    target.leaderNameTextView = Utils.findRequiredViewAsType(source, R.id.leaderNameTextView, "field 'leaderNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFSearchAdapter.UserViewHolder target = this.target;
    // After the first unbind clears target, any further call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaderImageView = null;
    target.leaderNameTextView = null;
  }
}
