/*
 * Connects SFNotificationDetailsActivity's annotated fields to the views of
 * activity_notification_details. unbind clears them and may be called only once.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFNotificationDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private SFNotificationDetailsActivity target;

  @UiThread
  public SFNotificationDetailsActivity_ViewBinding(SFNotificationDetailsActivity target) {
    // Using the window's decor view as the root lets every view in the activity's content be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFNotificationDetailsActivity_ViewBinding(SFNotificationDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that ID, naming the quoted field in
    // the message; the AsType variants also check the view's class, while this field and
    // mProgressIndicatorContainer are kept as plain View.
    target.mScrollView = Utils.findRequiredView(source, R.id.notificationScrollView, "field 'mScrollView'");
    target.mNotificationImageView = Utils.findRequiredViewAsType(source, R.id.notificationImageView, "field 'mNotificationImageView'", ImageView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.notificationDetailsViewContainer, "field 'mDetailsContainer'", LinearLayout.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.notificationMessageTextView, "field 'mMessageTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFNotificationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views.
    target.mScrollView = null;
    target.mNotificationImageView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mDetailsContainer = null;
    target.mMessageTextView = null;
  }
}
