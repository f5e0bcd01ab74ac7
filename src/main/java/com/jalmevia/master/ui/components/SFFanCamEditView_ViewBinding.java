/*
 * Binds SFFanCamEditView's four layer fields to views found under a source view, and clears them
 * again on unbind. The one-argument constructor uses the target itself as the source. unbind works
 * once per binding; a second call throws IllegalStateException.
 */
package com.jalmevia.master.ui.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

/**
 * Binds the four layers of SFFanCamEditView; no click handlers are involved.
 */
public class SFFanCamEditView_ViewBinding implements Unbinder {
  private SFFanCamEditView target;

  @UiThread
  public SFFanCamEditView_ViewBinding(SFFanCamEditView target) {
    // The target serves as its own root, for a view whose layers are its own children.
    this(target, target);
  }

  @UiThread
  public SFFanCamEditView_ViewBinding(SFFanCamEditView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type.
    target.mCapturedImageView = Utils.findRequiredViewAsType(source, R.id.capturedImageView, "field 'mCapturedImageView'", SFSquareImageView.class);
    target.mArtView = Utils.findRequiredViewAsType(source, R.id.artView, "field 'mArtView'", SFArtView.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.typeView, "field 'mTypeView'", SFFanCamTypeView.class);
    target.mDrawingView = Utils.findRequiredViewAsType(source, R.id.drawingView, "field 'mDrawingView'", SFDrawingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFanCamEditView target = this.target;
    // The cleared target marks the binding as spent, which is why a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the target's fields, so the binding drops its reference even as
    // the view's fields are reset.
    this.target = null;

    target.mCapturedImageView = null;
    target.mArtView = null;
    target.mTypeView = null;
    target.mDrawingView = null;
  }
}
