/*
 * Connects SFFanCamActivity's bound view fields and its banner click handler to views in the
 * layout, and undoes that in unbind. The constructor looks up each required view by id and assigns
 * it to the activity's fields. It also keeps the ad image view here, so that unbind can remove its
 * click listener. unbind works once, and a second call throws.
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

public class SFFanCamActivity_ViewBinding implements Unbinder {
  private SFFanCamActivity target;

  private View bannerAdView;

  @UiThread
  public SFFanCamActivity_ViewBinding(SFFanCamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFanCamActivity_ViewBinding(final SFFanCamActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // One lookup serves both the mAdImageView field and the bannerAdClicked handler, so the same
    // view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // A debouncing listener, so rapid repeated taps do not reach bannerAdClicked several times.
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
    SFFanCamActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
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
