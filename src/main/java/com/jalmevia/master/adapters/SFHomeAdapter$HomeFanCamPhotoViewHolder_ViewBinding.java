/*
 * Fills a home fan-cam photo row's view holder with its image view and action bar, found by id in
 * the row, and clears both fields on unbind.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;

public class SFHomeAdapter$HomeFanCamPhotoViewHolder_ViewBinding implements Unbinder {
  private SFHomeAdapter.HomeFanCamPhotoViewHolder target;

  @UiThread
  public SFHomeAdapter$HomeFanCamPhotoViewHolder_ViewBinding(SFHomeAdapter.HomeFanCamPhotoViewHolder target,
      View source) {
    this.target = target;

    target.fanCamImageView = Utils.findRequiredViewAsType(source, R.id.fanCamImageView, "field 'fanCamImageView'", ImageView.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'actionBarView'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws, because the field is cleared before the
    // holder's views are released, so each binding unbinds at most once.
    SFHomeAdapter.HomeFanCamPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanCamImageView = null;
    target.actionBarView = null;
  }
}
