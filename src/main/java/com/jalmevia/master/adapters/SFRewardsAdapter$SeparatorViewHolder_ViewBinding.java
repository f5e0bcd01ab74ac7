/*
 * Fills the rewards list's section header holder with its text view, found by the id
 * textSeparator, and clears it when unbound.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

/**
 * Binds the section header of list_header_layout.
 */
public class SFRewardsAdapter$SeparatorViewHolder_ViewBinding implements Unbinder {
  private SFRewardsAdapter.SeparatorViewHolder target;

  @UiThread
  public SFRewardsAdapter$SeparatorViewHolder_ViewBinding(SFRewardsAdapter.SeparatorViewHolder target,
      View source) {
    this.target = target;

    // This lookup is required: the header layout must contain textSeparator as a TextView.
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.textSeparator, "field 'headerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFRewardsAdapter.SeparatorViewHolder target = this.target;
    // A second unbind throws, since the first call sets target to null before releasing the text
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
