/*
 * Binds the capture screen's views and input handlers into an SFFanCamCaptureActivity and later
 * releases them. The constructor looks up four required views and stores them in the activity's
 * fields. It then finds three buttons and attaches listeners that forward clicks, long clicks and
 * touches to the activity's handler methods, keeping each button in its own field. unbind
 * must run at most once after the constructor; it clears the activity's fields and detaches every
 * listener.
 */
package com.jalmevia.master.ui.fancam;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.CirclePageIndicator;
import com.jalmevia.master.ui.components.SFFanCamCaptureView;
import com.jalmevia.master.ui.components.SFRecordingCircleView;

public class SFFanCamCaptureActivity_ViewBinding implements Unbinder {
  private SFFanCamCaptureActivity target;

  private View captureButtonView;

  private View toggleFlashView;

  private View toggleCameraView;

  @UiThread
  public SFFanCamCaptureActivity_ViewBinding(SFFanCamCaptureActivity target) {
    // The window's decor view is used as the root, so ids are searched across the whole activity
    // layout; the layout must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SFFanCamCaptureActivity_ViewBinding(final SFFanCamCaptureActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is absent or the
    // view has another type, so a layout mismatch fails at binding time instead of later.
    target.mFramePageIndicator = Utils.findRequiredViewAsType(source, R.id.framePageIndicator, "field 'mFramePageIndicator'", CirclePageIndicator.class);
    target.mCaptureView = Utils.findRequiredViewAsType(source, R.id.captureView, "field 'mCaptureView'", SFFanCamCaptureView.class);
    target.mFlashImageView = Utils.findRequiredViewAsType(source, R.id.flashImageView, "field 'mFlashImageView'", ImageView.class);
    target.mRecordingCircleView = Utils.findRequiredViewAsType(source, R.id.recordingCircle, "field 'mRecordingCircleView'", SFRecordingCircleView.class);
    // This one capture button carries three listeners. If captureButtonTouched returns true,
    // Android skips the view's own touch handling, so the click and long-click listeners are not
    // reached for that gesture. If captureButtonLongClicked returns true, no click follows the
    // long press.
    view = Utils.findRequiredView(source, R.id.captureButton, "method 'captureButtonClicked', method 'captureButtonLongClicked', and method 'captureButtonTouched'");
    captureButtonView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before its posted
    // reset runs, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.captureButtonClicked(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.captureButtonLongClicked(clickedView);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.captureButtonTouched(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleFlashView, "method 'toggleFlashButtonClicked'");
    toggleFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleFlashButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleCameraView, "method 'toggleCameraButtonClicked'");
    toggleCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleCameraButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFanCamCaptureActivity target = this.target;
    // A second call finds target already null and throws, so callers must pair one unbind with
    // each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFramePageIndicator = null;
    target.mCaptureView = null;
    target.mFlashImageView = null;
    target.mRecordingCircleView = null;

    // All three listeners on the capture button are cleared so the button no longer refers back to
    // the activity.
    captureButtonView.setOnClickListener(null);
    captureButtonView.setOnLongClickListener(null);
    captureButtonView.setOnTouchListener(null);
    captureButtonView = null;
    toggleFlashView.setOnClickListener(null);
    toggleFlashView = null;
    toggleCameraView.setOnClickListener(null);
    toggleCameraView = null;
  }
}
