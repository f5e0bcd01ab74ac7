/*
 * Wires an event row's views into the fields of an SFEventsAdapter.EventViewHolder: the
 * constructor looks each one up by id in the row's root view, and unbind later nulls the same
 * fields. The binding keeps the holder it filled so that unbind can reach it, and the expected
 * order is one binding per holder, unbound once.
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
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFFeedTypeImageView;

public class SFEventsAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private SFEventsAdapter.EventViewHolder target;

  @UiThread
  public SFEventsAdapter$EventViewHolder_ViewBinding(SFEventsAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    // Every view is required; a missing id or a wrong view type throws when the holder is built.
    target.eventImageView = Utils.findRequiredViewAsType(source, R.id.eventImageView, "field 'eventImageView'", ImageView.class);
    target.thumbImageView = Utils.findRequiredViewAsType(source, R.id.thumbImageView, "field 'thumbImageView'", ImageView.class);
    target.thumbTitleTextView = Utils.findRequiredViewAsType(source, R.id.thumbTitleTextView, "field 'thumbTitleTextView'", TextView.class);
    target.eventTitleTextView = Utils.findRequiredViewAsType(source, R.id.eventTitleTextView, "field 'eventTitleTextView'", TextView.class);
    target.eventDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.eventDescriptionTextView, "field 'eventDescriptionTextView'", TextView.class);
    target.eventPointsTextView = Utils.findRequiredViewAsType(source, R.id.eventPointsTextView, "field 'eventPointsTextView'", TextView.class);
    // The id must resolve to an SFFeedTypeImageView, not just any ImageView, or the type check
    // throws.
    target.feedTypeImageView = Utils.findRequiredViewAsType(source, R.id.feedTypeImageView, "field 'feedTypeImageView'", SFFeedTypeImageView.class);
    // The same applies to the action bar, which must be an SFCellActionBar.
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the holder's fields can still be cleared after the binding's own
    // reference is dropped.
    SFEventsAdapter.EventViewHolder target = this.target;
    // Unbinding twice throws; the first call clears the target and the holder's view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the holder outlive its row without keeping the row's views reachable.
    target.eventImageView = null;
    target.thumbImageView = null;
    target.thumbTitleTextView = null;
    target.eventTitleTextView = null;
    target.eventDescriptionTextView = null;
    target.eventPointsTextView = null;
    target.feedTypeImageView = null;
    target.actionBarView = null;
  }
}
