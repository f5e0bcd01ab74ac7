/*
 * Fills a home fan-cam video row's view holder with its video view and action bar, found by id in
 * the row, and sets both back to null on unbind.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;

public class SFHomeAdapter$HomeFanCamVideoViewHolder_ViewBinding implements Unbinder {
  private SFHomeAdapter.HomeFanCamVideoViewHolder target;

  @UiThread
  public SFHomeAdapter$HomeFanCamVideoViewHolder_ViewBinding(SFHomeAdapter.HomeFanCamVideoViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of another class throws, with the quoted
    // text naming the field.
    target.fanCamVideoView = Utils.findRequiredViewAsType(source, R.id.fanCamVideoView, "field 'fanCamVideoView'", VideoView.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFHomeAdapter.HomeFanCamVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanCamVideoView = null;
    target.actionBarView = null;
  }
}
