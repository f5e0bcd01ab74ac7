/*
 * Connects SFForgotPasswordActivity to its layout by looking up each bound view by id and storing
 * it in the activity's fields. It also routes button clicks to forgotPasswordButtonClicked. unbind
 * reverses all of this, and it may be called only once.
 */
package com.jalmevia.master.ui.account;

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

public class SFForgotPasswordActivity_ViewBinding implements Unbinder {
  private SFForgotPasswordActivity target;

  private View forgotPasswordButtonView;

  @UiThread
  public SFForgotPasswordActivity_ViewBinding(SFForgotPasswordActivity target) {
    // Binds against the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFForgotPasswordActivity_ViewBinding(final SFForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type, naming the field in the message.
    target.mForgotPasswordEditText = Utils.findRequiredViewAsType(source, R.id.forgotPasswordEditText, "field 'mForgotPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "field 'mForgotPasswordButton' and method 'forgotPasswordButtonClicked'");
    target.mForgotPasswordButton = Utils.castView(view, R.id.forgotPasswordButton, "field 'mForgotPasswordButton'", Button.class);
    // The button is kept here so unbind can detach its listener.
    forgotPasswordButtonView = view;
    // The debouncing listener drops a repeat click that arrives before its reset runs, so a fast
    // double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgotPasswordButtonClicked(clickedView);
      }
    });
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SFForgotPasswordActivity target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgotPasswordEditText = null;
    target.mForgotPasswordButton = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mContentContainer = null;

    // Detaching the listener stops the button from holding a reference to the activity.
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
  }
}
