/*
 * Fills the six view fields of SFBeaconMessageActivity from a root view and clears them in unbind.
 * The one-argument constructor uses the window's decor view as the root. Each lookup fails, naming
 * the quoted field, when its id is missing or the view has the wrong type. No click handlers are
 * attached, so unbind only sets the fields to null, and it throws if it is called twice.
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

public class SFBeaconMessageActivity_ViewBinding implements Unbinder {
  private SFBeaconMessageActivity target;

  @UiThread
  public SFBeaconMessageActivity_ViewBinding(SFBeaconMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFBeaconMessageActivity_ViewBinding(SFBeaconMessageActivity target, View source) {
    this.target = target;

    target.mBeaconImageView = Utils.findRequiredViewAsType(source, R.id.beaconImageView, "field 'mBeaconImageView'", ImageView.class);
    target.mBeaconTextView = Utils.findRequiredViewAsType(source, R.id.beaconMessageTextView, "field 'mBeaconTextView'", TextView.class);
    // findRequiredView returns a plain View, so the scroll view and progress container get no type
    // check, only a presence check.
    target.mScrollView = Utils.findRequiredView(source, R.id.beaconScrollView, "field 'mScrollView'");
    target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.beaconDetailsViewContainer, "field 'mDetailsContainer'", LinearLayout.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFBeaconMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so any second call to unbind fails the
    // check above.
    this.target = null;

    target.mBeaconImageView = null;
    target.mBeaconTextView = null;
    target.mScrollView = null;
    target.mDetailsContainer = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
  }
}
