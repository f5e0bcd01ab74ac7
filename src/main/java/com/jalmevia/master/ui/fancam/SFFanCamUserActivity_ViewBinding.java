/*
 * Generated ButterKnife binding for SFFanCamUserActivity. It looks up the four views in the given
 * source view, assigns them to the activity's fields, and connects taps on the ad image to
 * bannerAdClicked. unbind clears those fields and the listener, and it may run only once.
 */
package com.jalmevia.master.ui.fancam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFFanCamUserActivity_ViewBinding implements Unbinder {
  private SFFanCamUserActivity target;

  private View bannerAdView;

  @UiThread
  public SFFanCamUserActivity_ViewBinding(SFFanCamUserActivity target) {
    // With no source given, the activity's window decor view is used, so lookups cover the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFanCamUserActivity_ViewBinding(final SFFanCamUserActivity target, View source) {
    this.target = target;

    // The required lookups throw if the view is missing or has the wrong type, naming the field in
    // the message.
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    // The ad view is kept so unbind can remove its click listener later.
    bannerAdView = view;
    // Debouncing drops a second tap that comes before the first one has been handled, so
    // bannerAdClicked does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bannerAdClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFanCamUserActivity target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
