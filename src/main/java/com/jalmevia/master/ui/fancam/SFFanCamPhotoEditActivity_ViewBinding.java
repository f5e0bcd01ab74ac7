/*
 * Connects SFFanCamPhotoEditActivity's bound fields and click handlers to its layout. The
 * constructor fills the edit view and three container fields. It then attaches a debounced click
 * listener to each of five buttons that forwards to the matching activity method; the pen and
 * eraser buttons are also stored in mTogglePenView and mToggleEraserView. Every button is kept in
 * its own field so unbind can detach its listener.
 */
package com.jalmevia.master.ui.fancam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFFanCamEditView;

public class SFFanCamPhotoEditActivity_ViewBinding implements Unbinder {
  private SFFanCamPhotoEditActivity target;

  private View toggleTypeView;

  private View togglePenView;

  private View toggleDrawView;

  private View toggleEraserView;

  private View toggleStickerView;

  @UiThread
  public SFFanCamPhotoEditActivity_ViewBinding(SFFanCamPhotoEditActivity target) {
    // The decor view is used as the root, so the activity's layout must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFanCamPhotoEditActivity_ViewBinding(final SFFanCamPhotoEditActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted description when the id is missing or the view is
    // of another type; the description appears only in that error.
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.fanCamEditView, "field 'mEditView'", SFFanCamEditView.class);
    target.mDrawControlsContainer = Utils.findRequiredView(source, R.id.drawControlsContainer, "field 'mDrawControlsContainer'");
    target.mColorPaletteContainer = Utils.findRequiredViewAsType(source, R.id.colorPaletteContainer, "field 'mColorPaletteContainer'", LinearLayout.class);
    target.mEditControlsContainer = Utils.findRequiredView(source, R.id.editControlsContainer, "field 'mEditControlsContainer'");
    // This view serves as both a field and a click source, so it is stored in the activity and in
    // togglePenView before its listener is attached.
    view = Utils.findRequiredView(source, R.id.togglePenView, "field 'mTogglePenView' and method 'togglePenViewButtonClicked'");
    target.mTogglePenView = view;
    togglePenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.togglePenViewButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleEraserView, "field 'mToggleEraserView' and method 'toggleEraseViewButtonClicked'");
    target.mToggleEraserView = view;
    toggleEraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleEraseViewButtonClicked(clickedView);
      }
    });
    // The type, draw and sticker buttons are bound only for clicks and are never stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.toggleTypeView, "method 'toggleTypeViewButtonClicked'");
    toggleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleTypeViewButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleDrawView, "method 'toggleDrawViewButtonClicked'");
    toggleDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleDrawViewButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleStickerView, "method 'toggleStickerViewButtonClicked'");
    toggleStickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleStickerViewButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFanCamPhotoEditActivity target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared before the listeners. The activity handlers use these
    // fields, so none should run after unbind.
    target.mEditView = null;
    target.mDrawControlsContainer = null;
    target.mColorPaletteContainer = null;
    target.mEditControlsContainer = null;
    target.mTogglePenView = null;
    target.mToggleEraserView = null;

    togglePenView.setOnClickListener(null);
    togglePenView = null;
    toggleEraserView.setOnClickListener(null);
    toggleEraserView = null;
    toggleTypeView.setOnClickListener(null);
    toggleTypeView = null;
    toggleDrawView.setOnClickListener(null);
    toggleDrawView = null;
    toggleStickerView.setOnClickListener(null);
    toggleStickerView = null;
  }
}
