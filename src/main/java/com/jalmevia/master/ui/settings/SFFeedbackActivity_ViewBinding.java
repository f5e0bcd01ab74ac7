/*
 * Connects SFFeedbackActivity's annotated fields and its submit click handler to views found under
 * a root view, and undoes this in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Every lookup is required, so a layout missing any of these ids fails
 * during construction.
 */
package com.jalmevia.master.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFFeedbackActivity_ViewBinding implements Unbinder {
  private SFFeedbackActivity target;

  private View submitButtonView;

  @UiThread
  public SFFeedbackActivity_ViewBinding(SFFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFFeedbackActivity_ViewBinding(final SFFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mFeedbackEditText = Utils.findRequiredViewAsType(source, R.id.feedbackEditText, "field 'mFeedbackEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'mSubmitButton' and method 'submitButtonClicked'");
    target.mSubmitButton = Utils.castView(view, R.id.submitButton, "field 'mSubmitButton'", Button.class);
    // The submit view is kept so unbind can later remove its click listener.
    submitButtonView = view;
    // The debouncing listener drops clicks that follow another too closely, so a double tap starts
    // only one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitButtonClicked(clickedView);
      }
    });
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFFeedbackActivity target = this.target;
    // unbind can run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackEditText = null;
    target.mSubmitButton = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
