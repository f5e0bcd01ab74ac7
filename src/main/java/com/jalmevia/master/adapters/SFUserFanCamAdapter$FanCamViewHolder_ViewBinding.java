/*
 * Fills the two SFUserFanCamView fields of a FanCamViewHolder with views looked up by id under a
 * source view, and nulls them again on unbind. The constructor does all the binding at once.
 * unbind may run only once, because it clears target and a second call throws.
 */
package com.jalmevia.master.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFUserFanCamView;

public class SFUserFanCamAdapter$FanCamViewHolder_ViewBinding implements Unbinder {
  private SFUserFanCamAdapter.FanCamViewHolder target;

  @UiThread
  public SFUserFanCamAdapter$FanCamViewHolder_ViewBinding(
      SFUserFanCamAdapter.FanCamViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent under source or the view is not an SFUserFanCamView; the quoted
    // text only names the field in that error.
    target.fanCamViewOneContainer = Utils.findRequiredViewAsType(source, R.id.fanCamViewOneContainer, "field 'fanCamViewOneContainer'", SFUserFanCamView.class);
    target.fanCamViewTwoContainer = Utils.findRequiredViewAsType(source, R.id.fanCamViewTwoContainer, "field 'fanCamViewTwoContainer'", SFUserFanCamView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFUserFanCamAdapter.FanCamViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanCamViewOneContainer = null;
    target.fanCamViewTwoContainer = null;
  }
}
