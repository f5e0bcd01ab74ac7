/*
 * Binds the headerTextView field of a SeparatorViewHolder to the view with id textSeparator under
 * a source view, and clears it on unbind, which throws if called a second time.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFUserFanCamAdapter$SeparatorViewHolder_ViewBinding implements Unbinder {
  private SFUserFanCamAdapter.SeparatorViewHolder target;

  @UiThread
  public SFUserFanCamAdapter$SeparatorViewHolder_ViewBinding(
      SFUserFanCamAdapter.SeparatorViewHolder target, View source) {
    this.target = target;

    // The field name and the view id differ here; the quoted name appears only in the error thrown
    // when the view is missing.
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.textSeparator, "field 'headerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFUserFanCamAdapter.SeparatorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
