/*
 * Binds SFFanPollActivity's view fields and its banner click handler to views found under a root
 * view, and undoes this in unbind. The one-argument constructor uses the activity window's decor
 * view as the root. Each lookup fails, naming the quoted field, if its id is missing or has the
 * wrong type. The banner view is kept in bannerAdView so that unbind can remove its click
 * listener.
 */
package com.jalmevia.master.ui.fanpoll;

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

public class SFFanPollActivity_ViewBinding implements Unbinder {
  private SFFanPollActivity target;

  private View bannerAdView;

  @UiThread
  public SFFanPollActivity_ViewBinding(SFFanPollActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFanPollActivity_ViewBinding(final SFFanPollActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // One view serves both the mAdImageView field and the bannerAdClicked handler, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.adImageView, "field 'mAdImageView' and method 'bannerAdClicked'");
    target.mAdImageView = Utils.castView(view, R.id.adImageView, "field 'mAdImageView'", ImageView.class);
    bannerAdView = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the first
    // one, so a quick double tap calls bannerAdClicked once.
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
    SFFanPollActivity target = this.target;
    // target is set to null just below, so a second call to unbind always ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mAdImageView = null;

    // The click listener holds the activity through target, so it is removed to drop that
    // reference.
    bannerAdView.setOnClickListener(null);
    bannerAdView = null;
  }
}
