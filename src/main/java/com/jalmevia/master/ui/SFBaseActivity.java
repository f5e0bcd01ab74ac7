/*
 * Base activity that, on creation, stores itself and its base context for subclasses, colors the
 * status and navigation bars and tints the support action bar with the brand primary color. It
 * also offers helpers to show or hide the soft keyboard for an EditText and to replace the action
 * bar title with an inflated custom toolbar view.
 */
package com.jalmevia.master.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;

public class SFBaseActivity extends AppCompatActivity {

	protected Activity mActivity;
	protected Context mContext;

	private View customToolBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity must be set before changeStatusBarColor runs on the next lines, because that
		// method reads mActivity.getWindow().
		mActivity = this;
		mContext = mActivity.getBaseContext();
		changeStatusBarColor(R.color.colorPrimaryDark, android.R.color.black);


		// Themes without an action bar return null here, so tinting is skipped for them.
		if(getSupportActionBar() != null) {
			ColorDrawable colorDrawable = new ColorDrawable(SFBrand.getPrimaryColor(mContext));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void changeStatusBarColor(@ColorRes int colorId, @ColorRes int navigationColorId) {
		// setStatusBarColor and setNavigationBarColor exist only from Lollipop on; on older
		// devices the call does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = mActivity.getWindow();
			if (null != window) {
				// The window paints the bar colors set below only when it draws the system bar
				// backgrounds and the status bar is not translucent.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(ContextCompat.getColor(this, colorId));
				window.setNavigationBarColor(ContextCompat.getColor(this, navigationColorId));
			}
		}
	}


	public void showSoftKeyboard(EditText editText) {
		// A null field returns without touching the input method service.
		if (editText == null) return;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}


	public void hideSoftKeyboard(EditText editText) {
		if (editText == null) return;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the field's window token, so the EditText has to be attached to a
		// window for this to take effect.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}


	public void registerToolBar() {
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams
				.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// The title is hidden first so only this view shows; it is inflated with no parent, so the
		// layoutParams given to setCustomView (full width, wrapped height) set its size.
		customToolBar = LayoutInflater.from(this).inflate(R.layout.toobar_ticket_master, null);
		actionBar.setCustomView(customToolBar, layoutParams);
		actionBar.setDisplayShowCustomEnabled(true);
	}
}
