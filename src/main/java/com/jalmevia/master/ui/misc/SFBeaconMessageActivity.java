/*
 * Shows one beacon message that arrives as JSON in the EXTRA_BEACON intent extra. The short text
 * goes into a TextView and the optional full image is loaded with Glide. The full message is
 * rendered in a WebView that is added at run time to the details container. onCreate binds the
 * views, tints the spinner, parses the beacon and then calls setupUI, which reads mBeacon.
 * showProgress cross-fades the scroll view and the spinner, and both Up and Back close the
 * activity.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.ui.SFBaseActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Shows a beacon message's description / details.
 */
public class SFBeaconMessageActivity extends SFBaseActivity
{

	/**
	 * The view fields below are filled by ButterKnife.bind in onCreate and set back to null by the
	 * binding's unbind.
	 */
	@BindView(R.id.beaconImageView)
	ImageView mBeaconImageView;

	@BindView(R.id.beaconMessageTextView)
	TextView mBeaconTextView;

	@BindView(R.id.beaconScrollView)
	View mScrollView;

	@BindView(R.id.beaconDetailsViewContainer)
	LinearLayout mDetailsContainer;

	@BindView(R.id.progressIndicatorContainer)
	View mProgressIndicatorContainer;

	@BindView(R.id.progressIndicator)
	CircularProgressBar mProgressIndicator;



	/**
	 * Parsed from EXTRA_BEACON in onCreate; setupUI reads it without a null check.
	 */
	private SFBeacon mBeacon;


	/**
	 * Called when this activity is created. Used to initialize views.
	 *
	 * @param savedInstanceState when activity is recreated after being destroyed
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beacon_message);
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		changeStatusBarColor(android.R.color.black, android.R.color.black);

		int intPrimaryColor = SFBrand.getPrimaryColor(mContext);
		mProgressIndicator.getIndeterminateDrawable().setColorFilter(intPrimaryColor, PorterDuff.Mode.SRC_ATOP);

		if (getIntent().hasExtra("EXTRA_BEACON"))
		{
			String beaconString = getIntent().getStringExtra("EXTRA_BEACON");
			// A plain Gson instance fills every field whose name matches, not only fields marked
			// @Expose.
			mBeacon = new Gson().fromJson(beaconString, SFBeacon.class);
		}

		setupUI();
	}

	protected void setupUI()
	{
		mBeaconTextView.setText(mBeacon.getBmessage());

		String beaconMessageFullImg = mBeacon.getBmessageFullImg();

		// The image is loaded only for a non-empty URL; otherwise the ImageView is set to GONE so
		// it takes no space.
		if (beaconMessageFullImg != null && beaconMessageFullImg.length()>0)
		{
			// FitCenter scales the image to fit inside the view, and the placeholder drawable
			// shows while it loads.
			RequestOptions ro = new RequestOptions();
			ro.transform(new MultiTransformation<>(new FitCenter()));
			ro.placeholder(R.drawable.background_home_imageview);
			Glide.with(mContext).load(beaconMessageFullImg).apply(ro).into(mBeaconImageView);
		}else
		{
			mBeaconImageView.setVisibility(View.GONE);
		}

		String beaconMessageFull = mBeacon.getBmessageFull();

		// A new WebView is created and added to the container on each call, full width and as tall
		// as its content.
		WebView webView = new WebView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(layoutParams);

		StringBuilder sb = new StringBuilder();
		sb.append("<html><div>");

		// The CSS makes body text and links black, 15px, with 10px padding on the left and right.
		String style = " body, a { color: black; font-family: \"Fira Sans\",\"Helvetica Neue\",Helvetica,Arial,sans-serif; font-size: 15px; padding-left: 10px; padding-right: 10px; } ";
		String styleTag = "<style>" + style + "</style>";

		sb.append(styleTag);

		// Copy the raw HTML into our container, overriding the font size
		SpannableString spanText = new SpannableString(beaconMessageFull);
		// Linkify marks emails, web URLs, phone numbers and map addresses in the text as link
		// spans, and Html.toHtml writes those spans as anchor tags.
		Linkify.addLinks(spanText, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
		sb.append(Html.toHtml(spanText));
		sb.append("</div></html>");

		// Carriage returns become line breaks; for example, "a\rb" shows as two lines.
		String html = sb.toString().replace("\r", "<br/>");

		// With a null base URL the page loads as about:blank, and the transparent background lets
		// the activity background show through.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		webView.setBackgroundColor(Color.TRANSPARENT);
		mDetailsContainer.addView(webView);

	}



	@Override
	protected void onResume()
	{
		super.onResume();
	}


	/**
	 * Used to show a progress indicator while data is loading
	 *
	 * @param show boolean used to show progress
	 */
	public void showProgress(final boolean show)
	{
		// The scroll view and spinner cross-fade over the system's short animation time; the end
		// listeners apply the final visibility again once the fade is done.
		int intShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// Show/hide the scroll view opposite to the progress indicator
		mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		mScrollView.animate().setDuration(intShortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			}
		});


		mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		mProgressIndicatorContainer.animate().setDuration(intShortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Up navigation closes this screen instead of going to a parent activity.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity directly, without calling super.
		finish();
	}


}
