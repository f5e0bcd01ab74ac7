/*
 * Connects an SFCellActionBar to the views inside it. The constructor finds each required view by
 * id, checks its type, stores it in the target's fields and attaches a debouncing click listener
 * that calls the matching handler method. It also keeps its own references to the six clickable
 * views, so unbind can detach their listeners and clear all nine target fields.
 * ButterKnife.bind(this) in SFCellActionBar's init reaches the constructor that takes a source
 * view, passing the bar itself.
 */
package com.jalmevia.master.ui.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFCellActionBar_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which uses it to detect a second call.
   */
  private SFCellActionBar target;

  /**
   * These six fields let unbind remove each view's listener after the target's own field has been
   * nulled.
   */
  private View actionBarLikeMultipleButton;

  private View actionBarLikeButton;

  private View actionBarShareButton;

  private View actionBarCalendarButton;

  private View actionBarLargeButton;

  private View actionBarFlagButton;

  @UiThread
  public SFCellActionBar_ViewBinding(SFCellActionBar target) {
    // Uses the target as both owner and source, because the bar looks up its own children.
    this(target, target);
  }

  @UiThread
  public SFCellActionBar_ViewBinding(final SFCellActionBar target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field, if the id is missing from the inflated
    // layout or the view has a different type. Every id here must therefore exist in the bar's
    // layout.
    target.mActionBarAnimateLikeImageView = Utils.findRequiredViewAsType(source, R.id.actionBarAnimateLikeImageView, "field 'mActionBarAnimateLikeImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actionBarLikeMultipleButton, "field 'mActionBarLikeMultipleButton' and method 'multipleLikeButtonClicked'");
    // Stored without a cast, because the target field is declared as a plain View.
    target.mActionBarLikeMultipleButton = view;
    actionBarLikeMultipleButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not toggle the heart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.multipleLikeButtonClicked(clickedView);
      }
    });
    target.mActionBarLikeMultipleImageView = Utils.findRequiredViewAsType(source, R.id.actionBarLikeMultipleImageView, "field 'mActionBarLikeMultipleImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actionBarLikeButton, "field 'mActionBarLikeButton' and method 'likeButtonClicked'");
    target.mActionBarLikeButton = Utils.castView(view, R.id.actionBarLikeButton, "field 'mActionBarLikeButton'", ImageView.class);
    actionBarLikeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.likeButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBarShareButton, "field 'mActionBarShareButton' and method 'shareButtonClicked'");
    target.mActionBarShareButton = Utils.castView(view, R.id.actionBarShareButton, "field 'mActionBarShareButton'", ImageView.class);
    actionBarShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBarCalendarButton, "field 'mActionBarCalendarButton' and method 'calendarButtonClicked'");
    target.mActionBarCalendarButton = Utils.castView(view, R.id.actionBarCalendarButton, "field 'mActionBarCalendarButton'", ImageView.class);
    actionBarCalendarButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.calendarButtonClicked(clickedView);
      }
    });
    // The field name differs from the id: the count text view is looked up under
    // actionBarLikeMultipleTextView.
    target.mActionBarLikeCountTextView = Utils.findRequiredViewAsType(source, R.id.actionBarLikeMultipleTextView, "field 'mActionBarLikeCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionBarLargeButton, "field 'mActionBarLargeButton' and method 'largeButtonClicked'");
    target.mActionBarLargeButton = Utils.castView(view, R.id.actionBarLargeButton, "field 'mActionBarLargeButton'", Button.class);
    actionBarLargeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.largeButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBarFlagButton, "field 'mActionBarFlagButton' and method 'flagButtonClicked'");
    target.mActionBarFlagButton = Utils.castView(view, R.id.actionBarFlagButton, "field 'mActionBarFlagButton'", ImageView.class);
    actionBarFlagButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.flagButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFCellActionBar target = this.target;
    // Calling unbind twice throws. The target is cleared first, so the second call fails right
    // away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any setup or handler call on the bar that touches these fields throws
    // NullPointerException.
    target.mActionBarAnimateLikeImageView = null;
    target.mActionBarLikeMultipleButton = null;
    target.mActionBarLikeMultipleImageView = null;
    target.mActionBarLikeButton = null;
    target.mActionBarShareButton = null;
    target.mActionBarCalendarButton = null;
    target.mActionBarLikeCountTextView = null;
    target.mActionBarLargeButton = null;
    target.mActionBarFlagButton = null;

    // Each clickable view loses its listener, which held a reference to the target.
    actionBarLikeMultipleButton.setOnClickListener(null);
    actionBarLikeMultipleButton = null;
    actionBarLikeButton.setOnClickListener(null);
    actionBarLikeButton = null;
    actionBarShareButton.setOnClickListener(null);
    actionBarShareButton = null;
    actionBarCalendarButton.setOnClickListener(null);
    actionBarCalendarButton = null;
    actionBarLargeButton.setOnClickListener(null);
    actionBarLargeButton = null;
    actionBarFlagButton.setOnClickListener(null);
    actionBarFlagButton = null;
  }
}
