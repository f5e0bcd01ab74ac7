/*
 * Connects SFFanCamPhotoEditActivity's bound fields and click handlers to its layout. The
 * constructor fills the edit view and three container fields. It then attaches a debounced click
 * listener to each of five buttons that forwards to the matching activity method; the pen and
 * eraser buttons are also stored in mTogglePenView and mToggleEraserView. Every button is kept in
 * its own view-prefixed field so unbind can detach its listener.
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

  private View view2131362822;

  private View view2131362820;

  private View view2131362817;

  private View view2131362818;

  private View view2131362821;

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
    // view2131362820 before its listener is attached.
    view = Utils.findRequiredView(source, R.id.togglePenView, "field 'mTogglePenView' and method 'togglePenViewButtonClicked'");
    target.mTogglePenView = view;
    view2131362820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePenViewButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleEraserView, "field 'mToggleEraserView' and method 'toggleEraseViewButtonClicked'");
    target.mToggleEraserView = view;
    view2131362818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleEraseViewButtonClicked(p0);
      }
    });
    // The type, draw and sticker buttons are bound only for clicks and are never stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.toggleTypeView, "method 'toggleTypeViewButtonClicked'");
    view2131362822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleTypeViewButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleDrawView, "method 'toggleDrawViewButtonClicked'");
    view2131362817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleDrawViewButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleStickerView, "method 'toggleStickerViewButtonClicked'");
    view2131362821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleStickerViewButtonClicked(p0);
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

    view2131362820.setOnClickListener(null);
    view2131362820 = null;
    view2131362818.setOnClickListener(null);
    view2131362818 = null;
    view2131362822.setOnClickListener(null);
    view2131362822 = null;
    view2131362817.setOnClickListener(null);
    view2131362817 = null;
    view2131362821.setOnClickListener(null);
    view2131362821 = null;
  }
}
