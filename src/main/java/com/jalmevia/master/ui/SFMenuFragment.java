/*
 * Full-screen dialog that shows a grid of menu modules; tapping one opens its screen and then
 * plays an exit animation before dismissing. Modules come from the current network saved in
 * preferences, or from a built-in JSON list when the network has none. A tapped module's name is
 * resolved to a string resource id, looked up in a static map from resource id to activity class,
 * and the module travels to that activity as Gson JSON under "EXTRA_MODULE". onAttach must run
 * before onCreateView, which uses mActivity for preferences, the adapter and resource lookups.
 */
package com.jalmevia.master.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.SFMenuAdapter;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.ui.account.SFProfileActivity;
import com.jalmevia.master.ui.events.SFEventsActivity;
import com.jalmevia.master.ui.fancam.SFFanCamActivity;
import com.jalmevia.master.ui.fanpoll.SFFanPollActivity;
import com.jalmevia.master.ui.misc.SFLeadersActivity;
import com.jalmevia.master.ui.misc.SFListsActivity;
import com.jalmevia.master.ui.misc.SFOffersActivity;
import com.jalmevia.master.ui.misc.SFPagesActivity;
import com.jalmevia.master.ui.misc.SFQRCodeActivity;
import com.jalmevia.master.ui.misc.SFQRScannerActivity;
import com.jalmevia.master.ui.misc.SFRewardsActivity;
import com.jalmevia.master.ui.misc.SFRostersActivity;
import com.jalmevia.master.ui.misc.SFSocialFeedActivity;
import com.jalmevia.master.ui.misc.SFWebActivity;
import com.jalmevia.master.ui.settings.SFFaqActivity;
import com.jalmevia.master.ui.ticketmaster.SFTicketMasterActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFMenuFragment extends DialogFragment {

	public static final String TAG = SFMenuFragment.class.getSimpleName();

	@BindView(R.id.menuGridView)
	GridView mMenuGridView;

	/**
	 * Set in onAttach and cast to SFBaseActivity; it is used for intents, permissions and package
	 * lookups.
	 */
	protected SFBaseActivity mActivity;

	private SFNetwork mCurrentNetwork;
	private List<SFModule> mModules;
	private SFMenuAdapter mAdapter;
	private Unbinder unbinder;

	/**
	 * Assigned to this fragment in onCreateView and used for resources and strings in the module
	 * methods.
	 */
	protected DialogFragment mContext;
	/**
	 * The permission request goes through mActivity, so its result comes back to the host
	 * activity's onRequestPermissionsResult with this code.
	 */
	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

	/**
	 * Used only when the current network supplies no module list; each entry's module_name decides
	 * which screen it opens.
	 */
	private String modulesString = "[{\"api_params\":{\"list\":\"athletics\"},\"module_name\":\"events\",\"module_identifier\":0},{\"module_name\":\"rewards\",\"module_identifier\":1},{\"module_name\":\"account\",\"module_identifier\":2},{\"module_name\":\"leaders\",\"module_identifier\":3},{\"module_name\":\"social_feed\",\"module_identifier\":4},{\"module_name\":\"fancam\",\"module_identifier\":5},{\"module_name\":\"fanpoll\",\"module_identifier\":6},{\"url\":\"example-test-url\",\"module_name\":\"external_link\",\"display_name\":\"Website\",\"imagepath\":\"audio_cutout.png\",\"module_identifier\":7},{\"url\":\"http://app.example\",\"module_name\":\"external_link\",\"display_name\":\"Popsicle\",\"imagepath\":\"audio_cutout.png\",\"module_identifier\":8},{\"module_name\":\"offers\",\"module_identifier\":9},{\"module_name\":\"rosters\",\"module_identifier\":10},{\"module_name\":\"lists\",\"module_identifier\":11},{\"module_name\":\"pages\",\"module_identifier\":12}]";

	/**
	 * Routes every tap through the protected menuGridItemClicked, so a subclass can change routing
	 * by overriding it.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			SFMenuAdapter adapter = (SFMenuAdapter) adapterView.getAdapter();
			menuGridItemClicked(adapter, position);
		}
	};

	/**
	 * Keys are string resource ids rather than names, so a module name must first be resolved with
	 * getIdentifier before lookup; the map is built once when the class loads and cannot be
	 * changed.
	 */
	private static final Map<Integer, Class> mGoToMap = initGoToMap();

	private static Map<Integer, Class> initGoToMap() {
		Map<Integer, Class> theMap = new HashMap<>();
		theMap.put(R.string.module_name_events, SFEventsActivity.class);
		theMap.put(R.string.module_name_rewards, SFRewardsActivity.class);
		theMap.put(R.string.module_name_fancam, SFFanCamActivity.class);
		theMap.put(R.string.module_name_leaders, SFLeadersActivity.class);
		theMap.put(R.string.module_name_offers, SFOffersActivity.class);
		theMap.put(R.string.module_name_social_feed, SFSocialFeedActivity.class);
		theMap.put(R.string.module_name_fanpoll, SFFanPollActivity.class);
		theMap.put(R.string.module_name_account, SFProfileActivity.class);
		theMap.put(R.string.module_name_external_link, SFWebActivity.class);
		theMap.put(R.string.module_name_rosters, SFRostersActivity.class);
		theMap.put(R.string.module_name_pages, SFPagesActivity.class);
		theMap.put(R.string.module_name_lists, SFListsActivity.class);
		theMap.put(R.string.module_name_faq, SFFaqActivity.class);
		theMap.put(R.string.module_name_tm_presence, SFTicketMasterActivity.class);
		theMap.put(R.string.module_name_qr_reader, SFQRScannerActivity.class);
		return Collections.unmodifiableMap(theMap);
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_FullScreenDialog);
	}


	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// The dialog window exists only once the dialog is created, so sizing it to fill the
			// screen happens here rather than in onCreate.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// From Lollipop on, the dialog draws its own bar backgrounds with a transparent
				// navigation bar, and LAYOUT_STABLE keeps the content layout fixed as system bars
				// show or hide.
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				dialog.getWindow().setNavigationBarColor(Color.TRANSPARENT);
				dialog.getWindow().getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before setupModules below, which calls mContext.getString.
		mContext = this;
		super.onCreateView(inflater, container, savedInstanceState);

		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_menu, container, false);

		unbinder = ButterKnife.bind(this, v);

		mCurrentNetwork = SFPreferences.getCurrentNetwork(mActivity);

		// The adapter is built from mModules, so the list has to be filled first.
		setupModules();
		mAdapter = new SFMenuAdapter(mActivity, mModules);

		//set up the animation
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_menu_item_enter);
		// Column delay 0 and row delay 0.2: items in one row start together, and each row starts a
		// fifth of the animation's duration after the one above.
		GridLayoutAnimationController controller = new GridLayoutAnimationController(anim, 0, .2f);
		mMenuGridView.setLayoutAnimation(controller);

		mMenuGridView.setAdapter(mAdapter);
		mMenuGridView.setOnItemClickListener(mOnItemClickListener);

		return v;
	}


	/**
	 * Items of exactly class SFTicketmasterModule go straight to their activity; any other item is
	 * an SFModule routed by its name through mGoToMap. The dialog closes only when a screen was
	 * found, so an unknown name leaves the menu open.
	 */
	protected void menuGridItemClicked(SFMenuAdapter adapter, int position) {
		Object item = adapter.getItem(position);

		// This is an exact class match, so only items built as that class in setupModules (or
		// supplied as it by the network) take this branch.
		if (item.getClass().equals(SFTicketmasterModule.class)) {
			SFTicketmasterModule ticketmasterModule = (SFTicketmasterModule) item;
			startModuleActivity(ticketmasterModule, SFTicketMasterActivity.class);
			closeMenuDialog();
		} else {
			SFModule module = (SFModule) item;

			String moduleName = module.getModuleName();
			// In case the module_name is singular, e.g. offer instead of offers
			// try the plural version 'offers'
			int moduleNameId = mContext.getResources().getIdentifier("module_name_" + moduleName, "string", mActivity.getPackageName());
			// Stays 0 for names already ending in "s"; 0 is not a resource id, so it never matches
			// a key.
			int pluralModuleNameId = 0;
			if (!moduleName.endsWith("s")) {
				pluralModuleNameId = mContext.getResources().getIdentifier("module_name_" + moduleName + "s", "string", mActivity.getPackageName());
			}

			// The name as given wins over its plural form.
			if (mGoToMap.containsKey(moduleNameId)) {
				startModuleActivity(module, mGoToMap.get(moduleNameId));
				closeMenuDialog();
			} else if (mGoToMap.containsKey(pluralModuleNameId)) {
				startModuleActivity(module, mGoToMap.get(pluralModuleNameId));
				closeMenuDialog();
			}
		}
	}

	private void setupModules() {
		// Any missing link in network, network info or module list falls back to the built-in
		// JSON.
		if (mCurrentNetwork == null ||
				mCurrentNetwork.getNetworkInfo() == null ||
				mCurrentNetwork.getNetworkInfo().getModules() == null) {
			mModules = new ArrayList<>();
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(modulesString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					// Entries go through JSONObject.toString() before Gson so each one is parsed
					// on its own.
					Gson gson = new GsonBuilder().create();
					SFModule module = gson.fromJson(json.toString(), SFModule.class);
					// The name is compared case-insensitively with the tm_presence string, and
					// matching entries are parsed again as SFTicketmasterModule so
					// menuGridItemClicked can route them by class.
					if (module.getModuleName().equalsIgnoreCase(mContext.getString(R.string.module_name_tm_presence))) {
						module = gson.fromJson(json.toString(), SFTicketmasterModule.class);
						mModules.add(module);
					} else {
						mModules.add(module);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			mModules = mCurrentNetwork.getNetworkInfo().getModules();
		}
	}

	/**
	 * External links open a URL outside the app or, in one case, the QR code screen; the QR reader
	 * needs camera and storage permissions first; every other module starts activityClass with the
	 * module JSON.
	 */
	private void startModuleActivity(SFModule module, Class activityClass) {
		String moduleName = module.getModuleName();
		if (moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_external_link))) {
			// With no current network the id is "", so the test below fails and the link is opened
			// as a URL.
			String currentNetworkId = mCurrentNetwork != null ? mCurrentNetwork.getNid() : "";
			// Network id "259" with a display name containing "gameday" in any case opens
			// SFQRCodeActivity, whatever activityClass was passed.
			if (currentNetworkId.equalsIgnoreCase("259") && module.getDisplayName().toLowerCase().contains("gameday")) {
				// we need to move on to  the QR Code screen.
				Gson gson = new GsonBuilder().create();
				String moduleJSON = gson.toJson(module);
				Intent intent = new Intent(mActivity, SFQRCodeActivity.class);
				intent.putExtra("EXTRA_MODULE", moduleJSON);
				startActivity(intent);
			} else {
				// Uri.encode escapes the module URL so it survives intact as the value of the
				// single out query parameter.
				String url = "https://api.app.example/7.0.1/link/out?out=" + Uri.encode(module.getUrl());
				Logger.d(url);
				SFUtils.openExternalUrl(mActivity, url);
			}
		} else if (moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_qr_reader))) {

			// Both permissions must be granted; otherwise they are requested and nothing starts,
			// yet the caller still closes the dialog afterwards.
			if (isCameraAuthorized()) {
				Gson gson = new GsonBuilder().create();
				String moduleJSON = gson.toJson(module);
				Intent intent = new Intent(mActivity, activityClass);
				intent.putExtra("EXTRA_MODULE", moduleJSON);
				startActivity(intent);
			} else {
				requestCameraAccess();
			}

		} else {
			Gson gson = new GsonBuilder().create();
			String moduleJSON = gson.toJson(module);
			Intent intent = new Intent(mActivity, activityClass);
			intent.putExtra("EXTRA_MODULE", moduleJSON);
			startActivity(intent);
		}
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This is for intercepting the hardware back button
		if (null != getDialog()) {
			// Checking ACTION_UP makes one press close the menu once rather than on both key down
			// and key up; returning true consumes the key so the default dismissal does not cut
			// the exit animation short.
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getAction() == KeyEvent.ACTION_UP) {
						closeMenuDialog();
						return true;
					} else {
						return false;
					}
				}
			});
		}
	}

	/**
	 * Plays the exit animation on all grid items together, because both delays are 0, and
	 * dismisses the dialog once it ends.
	 */
	public void closeMenuDialog() {
		Logger.d("onBackPressed");

		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_menu_item_exit);
		GridLayoutAnimationController controller = new GridLayoutAnimationController(anim, 0, 0);
		// The listener sits on the shared Animation, so onAnimationEnd fires when the items finish
		// their exit animation.
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissal waits for the animation to end. If the dialog is already gone by then,
				// getDialog() returns null and there is nothing left to dismiss.
				Dialog dialog = getDialog();
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// The new controller must be set before startLayoutAnimation, or the enter animation would
		// replay instead.
		mMenuGridView.setLayoutAnimation(controller);
		mMenuGridView.startLayoutAnimation();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the ButterKnife view bindings once the view is gone.
		unbinder.unbind();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only Activity contexts are kept, and the cast assumes the host is an SFBaseActivity.
		if (context instanceof Activity) {
			mActivity = (SFBaseActivity) context;
		}
	}

	// TODO This is duplicated code. Refactor
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void changeStatusBarColor(@ColorRes int colorId, @ColorRes int navigationColorId) {
		// Same steps as in SFBaseActivity, acting on the host activity's window, so it needs the
		// fragment attached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = mActivity.getWindow();
			if (null != window) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(ContextCompat.getColor(mActivity, colorId));
				window.setNavigationBarColor(ContextCompat.getColor(mActivity, navigationColorId));
			}
		}
	}

	/**
	 * True only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
	 */
	private boolean isCameraAuthorized() {
		return ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The rationale check looks at the camera permission only, but both permissions are always
	 * requested together.
	 */
	private void requestCameraAccess() {
		// Provide an additional rationale to the user. This would happen if the user denied the
		// request previously, but didn't check the "Don't ask again" checkbox.
		if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {

			// When a rationale is due, this toast is shown before the request below.
			Toast.makeText(mActivity, "We need access to your camera to take a profile picture.", Toast.LENGTH_SHORT).show();

			Log.i("", "Displaying permission rationale to provide additional context.");

		}
		Log.i("", "Requesting permission");
		// Request permission.
		ActivityCompat.requestPermissions(mActivity,
				new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				REQUEST_PERMISSIONS_REQUEST_CODE);
	}
}
