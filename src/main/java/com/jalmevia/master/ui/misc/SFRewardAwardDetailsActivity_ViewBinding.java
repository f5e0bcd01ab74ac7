/*
 * Looks up the views of the SFRewardAwardDetailsActivity layout by resource id and stores them,
 * already cast, in the activity's fields. It also connects the redeem and back buttons to the
 * activity's click handlers. All lookups run at once in the constructor, so if a required view is
 * missing, binding fails straight away with a message that names the field. unbind undoes this
 * exactly once: it clears the activity's fields and detaches both click listeners. A second call
 * throws.
 */
package com.jalmevia.master.ui.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFDetailsNavBar;

public class SFRewardAwardDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Points to the activity whose fields were filled in. It becomes null in unbind, and that null
   * is how a repeated unbind is detected.
   */
  private SFRewardAwardDetailsActivity target;

  /**
   * Holds the redeem button so unbind can remove the click listener that was set on it.
   */
  private View awardRedeemButtonView;

  /**
   * Holds the back button. The activity has no field for this view, so this is the only reference
   * unbind can use to remove its listener.
   */
  private View backButtonView;

  @UiThread
  public SFRewardAwardDetailsActivity_ViewBinding(SFRewardAwardDetailsActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window. The activity's content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFRewardAwardDetailsActivity_ViewBinding(final SFRewardAwardDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mDetailsNavBarContainer = Utils.findRequiredViewAsType(source, R.id.detailsNavBarContainer, "field 'mDetailsNavBarContainer'", SFDetailsNavBar.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    // The lookup and the cast are done in separate steps because the same view is needed both for
    // the field and for the listener reference. The description string names both uses so the
    // error message covers either one.
    view = Utils.findRequiredView(source, R.id.awardRedeemButton, "field 'mAwardRedeemButton' and method 'awardRedeemButtonClicked'");
    target.mAwardRedeemButton = Utils.castView(view, R.id.awardRedeemButton, "field 'mAwardRedeemButton'", Button.class);
    awardRedeemButtonView = view;
    // The anonymous listener captures target, so the button keeps a reference to the activity
    // until unbind sets the listener back to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.awardRedeemButtonClicked(clickedView);
      }
    });
    target.mAwardTitleTextView = Utils.findRequiredViewAsType(source, R.id.awardTitleTextView, "field 'mAwardTitleTextView'", TextView.class);
    target.mAwardProgressTextView = Utils.findRequiredViewAsType(source, R.id.awardProgressTextView, "field 'mAwardProgressTextView'", TextView.class);
    target.mAwardProgressBar = Utils.findRequiredViewAsType(source, R.id.awardProgressBar, "field 'mAwardProgressBar'", ProgressBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'mScrollView'", ScrollView.class);
    target.mAwardProgressContainer = Utils.findRequiredViewAsType(source, R.id.awardProgressContainer, "field 'mAwardProgressContainer'", LinearLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainerView, "field 'mContentContainer'", LinearLayout.class);
    target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.awardDetailsViewContainer, "field 'mDetailsContainer'", LinearLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'mActionBar'", SFCellActionBar.class);
    // The back button is bound only to a method, so it is looked up but never assigned to any
    // field of the target.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButtonClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFRewardAwardDetailsActivity target = this.target;
    // Fails fast on a second unbind instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsNavBarContainer = null;
    target.mBackgroundImageView = null;
    target.mAwardRedeemButton = null;
    target.mAwardTitleTextView = null;
    target.mAwardProgressTextView = null;
    target.mAwardProgressBar = null;
    target.mScrollView = null;
    target.mAwardProgressContainer = null;
    target.mContentContainer = null;
    target.mDetailsContainer = null;
    target.mActionBar = null;

    // Removing the listeners breaks the links from the views back to the activity that the
    // anonymous listeners held.
    awardRedeemButtonView.setOnClickListener(null);
    awardRedeemButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
