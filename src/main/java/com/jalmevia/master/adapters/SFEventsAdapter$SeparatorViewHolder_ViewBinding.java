/*
 * Binds a SeparatorViewHolder's headerTextView to the textSeparator view inside its row, and fails
 * through Butterknife's Utils if that view is missing or is not a TextView. The unbind method
 * clears the field and may be called only once.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFEventsAdapter$SeparatorViewHolder_ViewBinding implements Unbinder {
  private SFEventsAdapter.SeparatorViewHolder target;

  @UiThread
  public SFEventsAdapter$SeparatorViewHolder_ViewBinding(SFEventsAdapter.SeparatorViewHolder target,
      View source) {
    this.target = target;

    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.textSeparator, "field 'headerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFEventsAdapter.SeparatorViewHolder target = this.target;
    // A second unbind finds target already null, because the first call cleared it, and throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
