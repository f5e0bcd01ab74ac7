/*
 * Fills a home event row's view holder with seven views found by id in the row: the event image,
 * title, description and points, a thumbnail image and title, and the action bar. unbind sets each
 * field back to null and may be called at most once.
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

public class SFHomeAdapter$HomeEventViewHolder_ViewBinding implements Unbinder {
  private SFHomeAdapter.HomeEventViewHolder target;

  /**
   * Must run on the main thread. Every lookup is required, so a layout without one of these ids,
   * or with a view of another class there, throws an IllegalStateException naming the field.
   */
  @UiThread
  public SFHomeAdapter$HomeEventViewHolder_ViewBinding(SFHomeAdapter.HomeEventViewHolder target,
      View source) {
    this.target = target;

    target.eventImageView = Utils.findRequiredViewAsType(source, R.id.eventImageView, "field 'eventImageView'", ImageView.class);
    target.eventTitleTextView = Utils.findRequiredViewAsType(source, R.id.eventTitleTextView, "field 'eventTitleTextView'", TextView.class);
    target.eventDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.eventDescriptionTextView, "field 'eventDescriptionTextView'", TextView.class);
    target.eventPointsTextView = Utils.findRequiredViewAsType(source, R.id.eventPointsTextView, "field 'eventPointsTextView'", TextView.class);
    target.thumbImageView = Utils.findRequiredViewAsType(source, R.id.thumbImageView, "field 'thumbImageView'", ImageView.class);
    target.thumbTitleTextView = Utils.findRequiredViewAsType(source, R.id.thumbTitleTextView, "field 'thumbTitleTextView'", TextView.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes any second unbind hit the
    // check and throw.
    SFHomeAdapter.HomeEventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventImageView = null;
    target.eventTitleTextView = null;
    target.eventDescriptionTextView = null;
    target.eventPointsTextView = null;
    target.thumbImageView = null;
    target.thumbTitleTextView = null;
    target.actionBarView = null;
  }
}
