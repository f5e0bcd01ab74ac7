/*
 * Binds the login activity's views by resource ID and connects the login, forgot-password,
 * register and Facebook buttons to its click methods through debounced listeners. The constructor
 * must run after setContentView, because it looks up every view in the given source view. unbind()
 * undoes this by clearing the activity's view fields and removing the listeners.
 */
package com.jalmevia.master.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFLoginActivity_ViewBinding implements Unbinder {
  private SFLoginActivity target;

  /**
   * Each clickable view is kept so unbind() can remove its listener later.
   */
  private View loginButtonView;

  private View forgotPasswordButtonView;

  private View registerButtonView;

  private View facebookButtonView;

  @UiThread
  public SFLoginActivity_ViewBinding(SFLoginActivity target) {
    // With no source given, the activity's decor view is searched, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFLoginActivity_ViewBinding(final SFLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the ID is missing from the
    // layout, instead of leaving the field null.
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.usernameEditText, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'mPasswordEditText'", EditText.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'mLoginButton' and method 'loginButtonClicked'");
    target.mLoginButton = Utils.castView(view, R.id.loginButton, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener drops further clicks until the main thread re-enables them, so a
    // double tap sends only one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "field 'mForgotPasswordButton' and method 'forgotPasswordButtonClicked'");
    target.mForgotPasswordButton = Utils.castView(view, R.id.forgotPasswordButton, "field 'mForgotPasswordButton'", TextView.class);
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgotPasswordButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'mRegisterButton' and method 'registerButtonClicked'");
    target.mRegisterButton = Utils.castView(view, R.id.registerButton, "field 'mRegisterButton'", TextView.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.registerButtonClicked(clickedView);
      }
    });
    target.mTermsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'mTermsTextView'", TextView.class);
    target.mSeparatorLine = Utils.findRequiredView(source, R.id.separatorLine, "field 'mSeparatorLine'");
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    // The Facebook button only gets a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.facebookButton, "method 'facebookButtonClicked'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.facebookButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFLoginActivity target = this.target;
    // A second unbind() throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mBackgroundImageView = null;
    target.mLoginButton = null;
    target.mForgotPasswordButton = null;
    target.mRegisterButton = null;
    target.mTermsTextView = null;
    target.mSeparatorLine = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;
    target.mContentContainer = null;

    // Removing the listeners lets the views stop holding references back to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
  }
}
