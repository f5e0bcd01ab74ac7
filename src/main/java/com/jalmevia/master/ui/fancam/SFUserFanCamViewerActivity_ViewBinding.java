/*
 * Generated ButterKnife binding for SFUserFanCamViewerActivity: it sets mActionBar from the
 * required action bar view, and unbind clears that field and may run only once.
 */
package com.jalmevia.master.ui.fancam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;

public class SFUserFanCamViewerActivity_ViewBinding implements Unbinder {
  private SFUserFanCamViewerActivity target;

  @UiThread
  public SFUserFanCamViewerActivity_ViewBinding(SFUserFanCamViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFUserFanCamViewerActivity_ViewBinding(SFUserFanCamViewerActivity target, View source) {
    this.target = target;

    // Throws if actionBarView is missing from the layout or is not an SFCellActionBar.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'mActionBar'", SFCellActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFUserFanCamViewerActivity target = this.target;
    // A second unbind call fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
  }
}
