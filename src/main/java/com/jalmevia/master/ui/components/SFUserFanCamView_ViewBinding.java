/*
 * Binds SFUserFanCamView's three annotated fields to the views found by id in its layout, and
 * clears those fields again on unbind; it sets up no click handlers. A missing id or a wrong view
 * type makes the constructor fail. unbind throws if it is called a second time.
 */
package com.jalmevia.master.ui.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFUserFanCamView_ViewBinding implements Unbinder {
  private SFUserFanCamView target;

  @UiThread
  public SFUserFanCamView_ViewBinding(SFUserFanCamView target) {
    // Searches the target view itself for the ids.
    this(target, target);
  }

  @UiThread
  public SFUserFanCamView_ViewBinding(SFUserFanCamView target, View source) {
    this.target = target;

    target.mFanCamImageView = Utils.findRequiredViewAsType(source, R.id.fanCamImageView, "field 'mFanCamImageView'", SFSquareImageView.class);
    target.mFanCamVideoView = Utils.findRequiredViewAsType(source, R.id.fanCamVideoView, "field 'mFanCamVideoView'", VideoView.class);
    target.mFanCamGradientView = Utils.findRequiredView(source, R.id.fanCamGradientView, "field 'mFanCamGradientView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SFUserFanCamView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes a repeated unbind hit the null check and throw.
    this.target = null;

    target.mFanCamImageView = null;
    target.mFanCamVideoView = null;
    target.mFanCamGradientView = null;
  }
}
