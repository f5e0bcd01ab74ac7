/*
 * Loads the fan polls from the secure API service, turns them into SFFanPoll objects and shows
 * them in a pinned-header list with an optional ad banner. onCreate reads the module from the JSON
 * extra "EXTRA_MODULE", sets the title and starts getFanPollsFeed. The response handler clears and
 * refills mFanPolls, stores the hearts and reads the ad from "meta". It then calls setupAdBanner
 * and queryAdapterView. A vote from the list goes through fanPollAnswerButtonClicked, which
 * reloads the feed afterwards, and showProgress cross-fades the list and spinner around each
 * request.
 */
package com.jalmevia.master.ui.fanpoll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFFanPollsAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.models.SFFanPollAnswer;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.generated.SFFanPollResultGSON;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows all the fan polls
 */
public class SFFanPollActivity extends SFBaseActivity
{
	/**
	 * The view fields below are filled by ButterKnife.bind in onCreate and set back to null by the
	 * binding's unbind, so they can only be used between those two calls.
	 */
	@BindView(R.id.progressIndicatorContainer)
	View mProgressIndicatorContainer;

	@BindView(R.id.progressIndicator)
	CircularProgressBar mProgressIndicator;

	@BindView(android.R.id.list)
	PinnedHeaderListView mListView;

	@BindView(R.id.adImageView)
	ImageView mAdImageView;


	/**
	 * Holds the polls from the latest parsed response; the same list object is refilled in place
	 * and handed to every new adapter.
	 */
	private List<SFFanPoll> mFanPolls;
	/**
	 * Parsed from EXTRA_MODULE; it supplies the action bar title and the apiParams sent with each
	 * feed request, and it stays null when the extra is absent.
	 */
	private SFModule mModule;
	/**
	 * The first entry of meta.ads, taken from the last response that had a meta object; a response
	 * without meta leaves it as it was.
	 */
	private SFAdvertisement mAdvertisement;

	private SFFanPollsAdapter mAdapter;


	/**
	 * Called when this activity is created. Grabs references to views and initializes them, then retrieves the fan polls.
	 *
	 * @param savedInstanceState when activity recreated after being destroyed
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan_poll);
		ButterKnife.bind(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		changeStatusBarColor(android.R.color.black, android.R.color.black);

		// SRC_ATOP keeps the spinner drawable's shape and alpha but replaces its colour with the
		// brand's primary colour.
		int intPrimaryColor = SFBrand.getPrimaryColor(mContext);
		mProgressIndicator.getIndeterminateDrawable().setColorFilter(intPrimaryColor, PorterDuff.Mode.SRC_ATOP);

		// The title only changes when the module has a non-empty display name; otherwise the title
		// from the layout or theme stays.
		if (getIntent().hasExtra("EXTRA_MODULE")){
			String moduleStr = getIntent().getStringExtra("EXTRA_MODULE");
			mModule = new GsonBuilder().create().fromJson(moduleStr, SFModule.class);
			if (mModule!= null && mModule.getDisplayName()!= null && mModule.getDisplayName().length()>0)
				getSupportActionBar().setTitle(mModule.getDisplayName());
		}

		// The list is created before the first request, because the response handler calls clear()
		// on it.
		mFanPolls = new ArrayList<>();

		// The polls arrive later in the Retrofit callback; until then the spinner is shown.
		getFanPollsFeed();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void queryAdapterView()
	{
		// Returns without creating or setting an adapter when no polls were parsed.
		if(mFanPolls == null || mFanPolls.size() == 0)
		{
			return;
		}

		// A new adapter is built after every successful load, so the rows match the current
		// contents of mFanPolls.
		mAdapter = new SFFanPollsAdapter(mActivity,mFanPolls);
		mListView.setAdapter(mAdapter);

	}

	private void setupAdBanner()
	{
		// The banner needs a non-empty media string; fitCenter scales the whole image to fit
		// inside the view.
		boolean hasBanner = mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0;

		if (hasBanner){
			mAdImageView.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(mAdvertisement.getMedia()).apply(RequestOptions.fitCenterTransform()).into(mAdImageView);
		}else{
			mAdImageView.setVisibility(View.GONE);
		}

	}

	@OnClick(R.id.adImageView)
	public void bannerAdClicked(View view)
	{
		// Taps do nothing when the ad or its URL is missing or empty.
		if(mAdvertisement!=null && mAdvertisement.getUrl() != null  &&  mAdvertisement.getUrl().length()>0)
			SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
	}

	/**
	 * section and position find the poll in the adapter's sectioned layout, so mAdapter must
	 * already exist; queryAdapterView creates it only after a load that produced at least one
	 * poll.
	 */
	public void fanPollAnswerButtonClicked(int section, int position, int answerIndex){

		SFFanPoll fanPoll = (SFFanPoll) mAdapter.getItem(section, position);
		// Once the vote is in, the polls reload, so the results shown count it.
		fanPoll.setOnVoteClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFanPollsFeed();
			}
		});
		fanPoll.vote(mActivity);
	}


	/**
	 * Asks the app-wide data manager, whose hearts were replaced by the most recent response.
	 */
	private boolean isFanPollHearted(String hvalue)
	{
		return SFApplication.getDataManager().isFanPollHearted(hvalue);
	}



	/**
	 * Shows the spinner and requests the feed; each path through the callback (success, HTTP
	 * error, parse exception or network failure) hides it again.
	 */
	private void getFanPollsFeed(){
		showProgress(true);
		// Stays null when the module is missing or has no non-empty apiParams, and is passed to
		// the service as null.
		String apiParams = null;

		if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0)
			apiParams = mModule.getApiParams();

		SFApiUtils.getSecureService( mActivity).getFanPollsFeed(apiParams).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				Logger.d("onResponse call", call.toString());
				Logger.d("onResponse response", response.toString());

				if (response.isSuccessful()){
					try {

						// The body is read into a string all at once; a response body can only be
						// consumed once.
						String resultString = response.body().string();
						JSONObject responseJson = new JSONObject(resultString);

						// Clearing comes after the JSON has parsed, so malformed JSON throws first
						// and the previous polls stay in place.
						mFanPolls.clear();

						// Hearts are stored before the polls are parsed so later heart lookups see
						// this response's data; a response without a "meta" object hearts nothing.
						JSONObject metaJson = responseJson.optJSONObject("meta");
						SFApplication.getDataManager().setFanPollHearts(metaJson != null ? metaJson.optJSONArray("hearts") : null);

						JSONArray dataJsonArray = responseJson.optJSONArray("data");


						// Only the first element of "data" is read, and it must itself be an array
						// of poll objects; for example, data = [[p1, p2]] gives two polls.
						if(dataJsonArray.length()>0)
						{
							JSONArray fanPollJsonArray = dataJsonArray.optJSONArray(0);

							for(int fanPollIdx=0;fanPollIdx<fanPollJsonArray.length(); fanPollIdx++)
							{
								// This Gson fills only fields marked @Expose; answers and results
								// are parsed separately below and set explicitly.
								Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
								JSONObject fanPollJson = fanPollJsonArray.optJSONObject(fanPollIdx);
								SFFanPoll fanPoll = gson.fromJson(fanPollJson.toString(), SFFanPoll.class);

								isFanPollHearted(fanPoll.getHvalue());

								if(fanPollJson.optJSONArray("answers") != null)
								{
									Log.d("",fanPollJson.toString());
									// The TypeToken supplies the element type
									// List<SFFanPollAnswer>, which a plain class literal cannot
									// carry.
									fanPoll.setAnswers(gson.<List<SFFanPollAnswer>>fromJson(fanPollJson.optJSONArray("answers").toString(), new TypeToken<List<SFFanPollAnswer>>() {
									}.getType()));
								}

								if(fanPollJson.optJSONObject("results") != null)
								{
									Log.d("",fanPollJson.toString());
									fanPoll.setResults(gson.fromJson(fanPollJson.optJSONObject("results").toString(), SFFanPollResultGSON.class));
								}
								mFanPolls.add(fanPoll);

							}
							Logger.d(mFanPolls);
						}

						// The ad only changes when "meta" is an object: a missing or empty "ads"
						// array clears it, otherwise the first ad replaces it.
						if (responseJson.has("meta") && responseJson.optJSONObject("meta")!= null){

							JSONArray adsJsonArray =  responseJson.optJSONObject("meta").optJSONArray("ads");

							if (adsJsonArray == null || adsJsonArray.length() <= 0)
								mAdvertisement = null;
							else{
								Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
								// optString(0) returns the JSON text of the first ad object, which
								// Gson then parses.
								mAdvertisement = gson.fromJson(adsJsonArray.optString(0), SFAdvertisement.class);
							}

						}

						// The banner and list refresh only after all parsing succeeds; an
						// exception earlier skips both and shows a toast instead.
						setupAdBanner();
						queryAdapterView();

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
					}
				}else{
					// On a non-2xx status the polls and ad stay as they were, and the status code
					// is shown in a toast.
					int statusCode  = response.code();
					Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
				}

				showProgress(false);
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
				Logger.d("onFailure call", call.toString());
				Logger.d("onFailure response", t.toString());
				showProgress(false);
			}
		});
	}



	/**
	 * Used to show a progress indicator while data is loading
	 *
	 * @param show boolean used to show progress
	 */
	public void showProgress(final boolean show)
	{
		// The list and spinner cross-fade over the system's short animation time; INVISIBLE keeps
		// the hidden view's layout space.
		int intShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		// The end listener applies the final visibility again after the fade, and because
		// setListener replaces the animator's listener, only the latest call's state takes effect.
		mListView.animate().setDuration(intShortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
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
		// Up navigation closes this screen instead of going to a parent activity.
		switch (item.getItemId())
		{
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
