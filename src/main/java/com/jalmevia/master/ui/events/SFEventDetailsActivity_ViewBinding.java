/*
 * Binds the event details activity to its views. The constructor looks up each required view by
 * id, casts it to the expected type and stores it in the activity's field. It also wires the
 * check-in and back buttons to the activity's click methods. Both button views are kept in fields
 * so unbind can remove their listeners and drop every reference, after which the binding can't be
 * used again.
 */
package com.jalmevia.master.ui.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFDetailsNavBar;
import com.jalmevia.master.ui.components.SFEventRsvpView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFEventDetailsActivity_ViewBinding implements Unbinder {
  private SFEventDetailsActivity target;

  /**
   * The check-in button view, kept so unbind can clear its listener.
   */
  private View checkInButtonView;

  /**
   * The back button view, which has no field on the activity and is kept only for unbind.
   */
  private View backButtonView;

  @UiThread
  public SFEventDetailsActivity_ViewBinding(SFEventDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFEventDetailsActivity_ViewBinding(final SFEventDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mDetailsNavBarContainer = Utils.findRequiredViewAsType(source, R.id.detailsNavBarContainer, "field 'mDetailsNavBarContainer'", SFDetailsNavBar.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    target.mEventThumbImageView = Utils.findRequiredViewAsType(source, R.id.eventThumbImageView, "field 'mEventThumbImageView'", ImageView.class);
    target.mEventTitleTextView = Utils.findRequiredViewAsType(source, R.id.eventTitleTextView, "field 'mEventTitleTextView'", TextView.class);
    target.mEventPointsTextView = Utils.findRequiredViewAsType(source, R.id.eventPointsTextView, "field 'mEventPointsTextView'", TextView.class);
    target.mEventCheckInTextView = Utils.findRequiredViewAsType(source, R.id.eventCheckInText, "field 'mEventCheckInTextView'", TextView.class);
    // This view both fills a field and gets a click handler, so it is looked up once and then
    // cast, rather than looked up by type.
    view = Utils.findRequiredView(source, R.id.checkInButton, "field 'mCheckInButton' and method 'checkInButtonClicked'");
    target.mCheckInButton = Utils.castView(view, R.id.checkInButton, "field 'mCheckInButton'", Button.class);
    checkInButtonView = view;
    // The debouncing listener ignores clicks that come right after one it has just passed on, so a
    // quick double tap reaches checkInButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.checkInButtonClicked(clickedView);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.contentScrollView, "field 'mScrollView'", ScrollView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainerView, "field 'mContentContainer'", LinearLayout.class);
    target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.detailsViewContainer, "field 'mDetailsContainer'", LinearLayout.class);
    target.mEventTitleContainer = Utils.findRequiredViewAsType(source, R.id.eventTitleContainer, "field 'mEventTitleContainer'", RelativeLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBarView, "field 'mActionBar'", SFCellActionBar.class);
    target.mEventRsvpView = Utils.findRequiredViewAsType(source, R.id.eventRsvpView, "field 'mEventRsvpView'", SFEventRsvpView.class);
    // Kept as a plain View, so no cast or type check is made.
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // Only the click method is bound; no activity field holds this button.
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
    SFEventDetailsActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsNavBarContainer = null;
    target.mBackgroundImageView = null;
    target.mEventThumbImageView = null;
    target.mEventTitleTextView = null;
    target.mEventPointsTextView = null;
    target.mEventCheckInTextView = null;
    target.mCheckInButton = null;
    target.mScrollView = null;
    target.mContentContainer = null;
    target.mDetailsContainer = null;
    target.mEventTitleContainer = null;
    target.mActionBar = null;
    target.mEventRsvpView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;

    // Removing the listeners stops the button views from still calling into the activity after
    // unbinding.
    checkInButtonView.setOnClickListener(null);
    checkInButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
