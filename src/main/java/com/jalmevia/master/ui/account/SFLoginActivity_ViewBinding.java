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

  private View view2131362084;

  private View view2131362025;

  private View view2131362678;

  private View view2131361992;

  @UiThread
  public SFLoginActivity_ViewBinding(SFLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFLoginActivity_ViewBinding(final SFLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.usernameEditText, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'mPasswordEditText'", EditText.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'mLoginButton' and method 'loginButtonClicked'");
    target.mLoginButton = Utils.castView(view, R.id.loginButton, "field 'mLoginButton'", Button.class);
    view2131362084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "field 'mForgotPasswordButton' and method 'forgotPasswordButtonClicked'");
    target.mForgotPasswordButton = Utils.castView(view, R.id.forgotPasswordButton, "field 'mForgotPasswordButton'", TextView.class);
    view2131362025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'mRegisterButton' and method 'registerButtonClicked'");
    target.mRegisterButton = Utils.castView(view, R.id.registerButton, "field 'mRegisterButton'", TextView.class);
    view2131362678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerButtonClicked(p0);
      }
    });
    target.mTermsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'mTermsTextView'", TextView.class);
    target.mSeparatorLine = Utils.findRequiredView(source, R.id.separatorLine, "field 'mSeparatorLine'");
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    target.mContentContainer = Utils.findRequiredView(source, R.id.contentContainer, "field 'mContentContainer'");
    view = Utils.findRequiredView(source, R.id.facebookButton, "method 'facebookButtonClicked'");
    view2131361992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFLoginActivity target = this.target;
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

    view2131362084.setOnClickListener(null);
    view2131362084 = null;
    view2131362025.setOnClickListener(null);
    view2131362025 = null;
    view2131362678.setOnClickListener(null);
    view2131362678 = null;
    view2131361992.setOnClickListener(null);
    view2131361992 = null;
  }
}
