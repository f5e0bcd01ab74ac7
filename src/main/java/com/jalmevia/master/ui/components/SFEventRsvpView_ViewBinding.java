/*
 * Connects SFEventRsvpView's annotated fields and click methods to the views in its inflated
 * layout, and detaches them again. The constructor looks up each id in source and fails if a
 * required view is missing. It keeps the three buttons so that unbind can clear their listeners.
 * unbind works only once; a second call throws.
 */
package com.jalmevia.master.ui.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFEventRsvpView_ViewBinding implements Unbinder {
  private SFEventRsvpView target;

  private View rsvpChangeButton;

  private View rsvpYesButton;

  private View rsvpNoButton;

  @UiThread
  public SFEventRsvpView_ViewBinding(SFEventRsvpView target) {
    // Uses the target itself as the root view that is searched for the ids.
    this(target, target);
  }

  @UiThread
  public SFEventRsvpView_ViewBinding(final SFEventRsvpView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view is
    // not a TextView.
    target.mRsvpStatusTextView = Utils.findRequiredViewAsType(source, R.id.rsvpResponseTextView, "field 'mRsvpStatusTextView'", TextView.class);
    target.mRsvpPromptTextView = Utils.findRequiredViewAsType(source, R.id.rsvpPromptTextView, "field 'mRsvpPromptTextView'", TextView.class);
    target.mRsvpResponseContainer = Utils.findRequiredView(source, R.id.rsvpResponseContainer, "field 'mRsvpResponseContainer'");
    target.mRsvpPromptContainer = Utils.findRequiredView(source, R.id.rsvpPromptContainer, "field 'mRsvpPromptContainer'");
    view = Utils.findRequiredView(source, R.id.rsvpChangeButton, "method 'rsvpChangeButtonClicked'");
    rsvpChangeButton = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap calls the
    // target's handler once instead of enqueuing two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rsvpChangeButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rsvpYesButton, "method 'rsvpYesButtonClicked'");
    rsvpYesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rsvpYesButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rsvpNoButton, "method 'rsvpNoButtonClicked'");
    rsvpNoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rsvpNoButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFEventRsvpView target = this.target;
    // Reading the target and nulling it first makes unbind one-shot: a second call finds null and
    // throws instead of clearing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRsvpStatusTextView = null;
    target.mRsvpPromptTextView = null;
    target.mRsvpResponseContainer = null;
    target.mRsvpPromptContainer = null;

    // Removing the listeners stops the buttons from keeping the target reachable through the
    // anonymous click handlers.
    rsvpChangeButton.setOnClickListener(null);
    rsvpChangeButton = null;
    rsvpYesButton.setOnClickListener(null);
    rsvpYesButton = null;
    rsvpNoButton.setOnClickListener(null);
    rsvpNoButton = null;
  }
}
