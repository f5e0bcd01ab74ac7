/*
 * Connects SFRegisterActivity's seven view fields to the layout and sends clicks on the register,
 * Facebook and help views to the activity's matching handlers. The three clicked views are kept
 * here so that unbind, which may be called only once, can clear the fields and remove every
 * listener.
 */
package com.jalmevia.master.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFRegisterActivity_ViewBinding implements Unbinder {
  private SFRegisterActivity target;

  private View registerButtonView;

  private View facebookButtonView;

  private View helpButtonView;

  @UiThread
  public SFRegisterActivity_ViewBinding(SFRegisterActivity target) {
    // The lookups start at the window's decor view, so they search the whole window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFRegisterActivity_ViewBinding(final SFRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'mEmailEditText'", EditText.class);
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.usernameEditText, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'mPasswordEditText'", EditText.class);
    // The register button is both a typed field and a click target, so it is looked up once, cast,
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'mRegisterButton' and method 'registerButtonClicked'");
    target.mRegisterButton = Utils.castView(view, R.id.registerButton, "field 'mRegisterButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.registerButtonClicked(clickedView);
      }
    });
    target.mTermsTextView = Utils.findRequiredViewAsType(source, R.id.termsTextView, "field 'mTermsTextView'", TextView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // Facebook and help have a click method but no field on the activity, so the view is held only
    // here, so that unbind can still reach it.
    view = Utils.findRequiredView(source, R.id.facebookButton, "method 'facebookButtonClicked'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.facebookButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpButton, "method 'helpButtonClicked'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.helpButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SFRegisterActivity target = this.target;
    // Nulling the target after this check makes any second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mRegisterButton = null;
    target.mTermsTextView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;

    // Each listener holds the activity, so removing it cuts the last link from these views back to
    // the activity.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
