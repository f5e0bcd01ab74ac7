/*
 * Binds MainActivity's views and click handlers through ButterKnife. The constructor looks up each
 * view by id under the source view, assigns it to the activity's fields, and attaches debouncing
 * click listeners that forward to the activity's handler methods. The three clickable views are
 * also kept in fields so that unbind can detach their listeners. unbind clears the activity's
 * fields and those listeners, and it may run only once per binding.
 */
package com.jalmevia.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.ui.components.SFNavBar;
import com.yqritc.scalablevideoview.ScalableVideoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View menuView;
  private View profileView;
  private View notificationView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing or the
    // view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here, at bind time.
    target.mNavBarContainer = Utils.findRequiredViewAsType(source, R.id.navBarContainer, "field 'mNavBarContainer'", SFNavBar.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    target.mBackgroundVideoView = Utils.findRequiredViewAsType(source, R.id.backgroundVideoView, "field 'mBackgroundVideoView'", ScalableVideoView.class);
    target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'mProfileImageView'", ImageView.class);
    target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.pointsTextView, "field 'mPointsTextView'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.menuView, "method 'menuViewClicked'");
    menuView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.menuViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.profileView, "method 'profileViewClicked'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.profileViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationView, "method 'notificationViewClicked'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.notificationViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavBarContainer = null;
    target.mBackgroundImageView = null;
    target.mBackgroundVideoView = null;
    target.mProfileImageView = null;
    target.mPointsTextView = null;
    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reach the
    // activity through target.
    menuView.setOnClickListener(null);
    menuView = null;
    profileView.setOnClickListener(null);
    profileView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
  }
}
