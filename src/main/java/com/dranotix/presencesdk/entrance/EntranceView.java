/*
 * Fragment for the signed-out entrance screen. It shows two login buttons coloured by the SDK
 * branding colour and theme, a forgot-password link and the SDK version, and starts the login flow
 * for the backend the user picks. onCreate makes the presenter, onCreateView builds and wires the
 * views, and onViewCreated attaches this fragment to the presenter, so that order must hold.
 * Static helpers let other code open the terms page, the forgot-password page in a browser, or a
 * login activity for a given backend and flow without needing an instance.
 */
package com.dranotix.presencesdk.entrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginView;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.PsdkFlavorHelper;
import com.dranotix.presencesdk.util.SimpleWebView;

import java.util.Locale;

public final class EntranceView extends Fragment {
    public static final String URL_TERMS_AND_CONDITIONS = "https://www.dranotix.com/h/terms.html";
    /**
     * The Canadian terms address ends in an open language parameter, which showTermsAndConditions
     * completes with the locale tag, for example fr-ca.
     */
    public static final String URL_TERMS_AND_CONDITIONS_CA = "https://www.ticketmaster.ca/h/terms.html?lang=";
    public static final String URL_TERMS_AND_CONDITIONS_AUSTRALIA = "https://www.dranotix.com.au/h/terms.html";
    /**
     * getTeamName cuts these suffixes off the client ID to get the team name.
     */
    private static final String DOT_SDK = ".sdk";
    private static final String DOT_INTEGRATION = ".integration";
    private static final String TAG = "EntranceView";
    private EntrancePresenter mPresenter;
    /**
     * Sends a tap through the presenter, which calls back showLoginOption only while a view is
     * attached.
     */
    private final View.OnClickListener SignInHostListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.login();
        }
    };
    private Button mBtnTeamNameButton;
    private Button mBtnTicketMasterButton;
    private TextView mTvTeamLoginInstruction;
    private TextView mTvForgotPassword;
    private TextView mTvForgotPasswordInstruction;
    private TextView mTvSdkVersion;
    /**
     * Disables the tapped button and makes the other button unclickable, so a second tap cannot
     * start another login while one is under way; onResume restores both when the screen comes
     * back.
     */
    private View.OnClickListener mTeamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            mBtnTicketMasterButton.setClickable(false);
            // A configuration that is not ready yet hands both buttons back, so a tap can try again.
            if (ConfigManager.getInstance(getContext()).getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS) == null) {
                Log.e(TAG, "Archtics login configuration is not ready yet.");
                v.setEnabled(true);
                mBtnTicketMasterButton.setClickable(true);
                return;
            }
            TMLoginApi.getInstance(getContext()).logIn(TMLoginApi.BackendName.ARCHTICS);
        }
    };

    /**
     * Works the same way as the team listener but for the HOST backend, with the same lock-out and
     * the same release when the host configuration is missing.
     */
    private View.OnClickListener mTicketmasterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            mBtnTeamNameButton.setClickable(false);
            if (ConfigManager.getInstance(getContext()).getLoginConfiguration(TMLoginApi.BackendName.HOST) == null) {
                Log.e(TAG, "Host login configuration is not ready yet.");
                v.setEnabled(true);
                mBtnTeamNameButton.setClickable(true);
                return;
            }
            TMLoginApi.getInstance(getContext()).logIn(TMLoginApi.BackendName.HOST);
        }
    };

    public static EntranceView getInstance(Bundle data) {
        EntranceView instance = new EntranceView();
        // Null data leaves the fragment with no arguments rather than an empty Bundle.
        if (data != null) {
            instance.setArguments(data);
        }
        return instance;
    }

    /**
     * Launches the Terms and Conditions page for the current locale.
     */
    public static void showTermsAndConditions(Context context) {
        Intent intent = new Intent(context, SimpleWebView.class);
        // A forced en-AU locale wins over the device locale. Only a default locale equal to fr_CA,
        // compared ignoring case, picks the Canadian page, and every other locale gets the default
        // page.
        if ("en-AU".equalsIgnoreCase(LocaleHelper.getForcedLocale(context))) {
            intent.putExtra("simple_webView_URL",
                    URL_TERMS_AND_CONDITIONS_AUSTRALIA);
        } else if (Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())) {
            // Locale.CANADA_FRENCH prints as fr_CA; lowercasing it and replacing the underscore
            // gives fr-ca for the language parameter.
            intent.putExtra("simple_webView_URL",
                    URL_TERMS_AND_CONDITIONS_CA + Locale.getDefault().toString().toLowerCase().replace("_", "-"));
        } else {
            intent.putExtra("simple_webView_URL",
                    URL_TERMS_AND_CONDITIONS);
        }
        intent.putExtra("simple_webView_TITLE",
                context.getResources().getString(R.string.presence_sdk_title_terms_and_conditions));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before onViewCreated and the pager adapter use it.
        mPresenter = new EntrancePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables both buttons, which the click listeners left locked after a login attempt.
        mBtnTeamNameButton.setEnabled(true);
        mBtnTeamNameButton.setClickable(true);
        mBtnTicketMasterButton.setEnabled(true);
        mBtnTicketMasterButton.setClickable(true);

        // Returning to this screen while the game-day flow is flagged as in the foreground marks
        // that flow as dismissed.
        if (GameDayHelper.isGameDayFlowInForeground()) {
            GameDayHelper.gameDayFlowIsDismissed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.presence_sdk_fragment_entrance, container, false);
        mBtnTeamNameButton = rootView.findViewById(R.id.presence_sdk_tv_team_name);
        mBtnTicketMasterButton = rootView.findViewById(R.id.presence_sdk_ib_ticketmaster_logo);
        mTvTeamLoginInstruction = rootView.findViewById(R.id.presence_sdk_tv_opening_login_instruction_team);
        mTvForgotPassword = rootView.findViewById(R.id.presence_sdk_tv_forget_password);
        mTvForgotPasswordInstruction = rootView.findViewById(R.id.presence_sdk_tv_forgot_pw_instruction);
        mTvSdkVersion = rootView.findViewById(R.id.presence_sdk_tv_sdk_version);

        // Both buttons take the branding colour as background and the theme colour as text. The
        // forgot-password link uses the branding colour, except in the dark theme, where it
        // switches to a fixed brand blue.
        int brandingColor = PresenceSdkBrandingColor.getBrandingColor(getContext());
        int sdkFontColor = PresenceSdkThemeUtil.getTheme(getContext()).getColor();
        changeColorOfBtn(brandingColor, mBtnTeamNameButton);
        changeColorOfBtn(brandingColor, mBtnTicketMasterButton);
        int fontColor = brandingColor;
        if (PresenceSdkThemeUtil.getTheme(getContext()) == PresenceSdkTheme.DARK) {
            fontColor = ContextCompat.getColor(getActivity(), R.color.presence_sdk_tm_brand_blue);
        }
        mTvForgotPassword.setTextColor(fontColor);
        mBtnTeamNameButton.setTextColor(sdkFontColor);
        mBtnTicketMasterButton.setTextColor(sdkFontColor);

        TMLoginApi api = TMLoginApi.getInstance(getContext());
        // Without a login API the view is returned before any click listener is attached, so
        // neither button nor the link reacts to taps.
        if (null == api) {
            Log.e(TAG, "Failure to create tmx login api object.");
            return rootView;
        }

        // The forgot-password hint matches the account manager that launchForgotPasswordArchtics
        // will open, chosen by the same flag.
        if (api.useNewAccountManagerFlag()) {
            mTvForgotPasswordInstruction.setText(getString(R.string.presence_sdk_login_opening_forgot_pw_instruction_nam));
        } else {
            mTvForgotPasswordInstruction.setText(getString(R.string.presence_sdk_login_opening_forgot_pw_instruction_oam));
        }

        mTvSdkVersion.setText(getString(R.string.presence_sdk_version, CommonUtils.getPsdkVersionString()));
        String teamDisplayName = ConfigManager.getInstance(getContext()).getTeamDisplayName();
        // A null or empty display name falls back to a generic team-account label, which both the
        // button and the instruction then use.
        if (TextUtils.isEmpty(teamDisplayName)) {
            teamDisplayName = getString(R.string.presence_sdk_login_opening_team_account);
        }
        mBtnTeamNameButton.setText(getString(R.string.presence_sdk_team_login_button_text, teamDisplayName));
        mTvTeamLoginInstruction.setText(getString(R.string.presence_sdk_login_opening_signin_instruction_team_first_part, teamDisplayName));
        // Listeners are attached only after the colours and texts are set, and only when the login
        // API exists.
        mBtnTeamNameButton.setOnClickListener(mTeamListener);
        mBtnTicketMasterButton.setOnClickListener(mTicketmasterListener);
        mTvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchForgotPasswordArchtics(getContext());
            }
        });
        return rootView;
    }

    /**
     * Precondition: the button's background from the layout must be a GradientDrawable, or the
     * cast throws. setColor tints that drawable in place.
     */
    void changeColorOfBtn(int color, Button btn) {

        GradientDrawable background = (GradientDrawable) btn.getBackground();

        background.setColor(color);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching here builds the presenter's TourModel from this fragment's context.
        mPresenter.onTakeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null makes refreshView do nothing, so any TourModel built earlier stays in
        // place; the presenter itself is then dropped.
        mPresenter.onTakeView(null);
        mPresenter = null;
    }

    void showLoginOption() {
        // The presenter's login calls this. The sheet is owned by the child fragment manager under
        // the tag LoginSheet.
        LoginOptionView.newInstance(null).show(getChildFragmentManager(), "LoginSheet");
    }

    /**
     * Opens the forgot-password page for the team in an external viewer through ACTION_VIEW, and
     * returns without launching anything when no team name or login API is available.
     */
    public static void launchForgotPasswordArchtics(Context context) {
        String loginLink;
        String teamName = getTeamName(context);
        if (TextUtils.isEmpty(teamName)) {
            Log.e(TAG, "Failed to fetch team name to construct url.");
            return;
        }
        if (TMLoginApi.getInstance(context) == null) {
            return;
        }
        // Under the new account manager, pre-prod and QA flavours always use the base template,
        // while other flavours switch to a language path when the default locale is fr_CA. Without
        // the flag, the older forgot-password template is used.
        if (TMLoginApi.getInstance(context).useNewAccountManagerFlag()) {
            if (PsdkFlavorHelper.isPreProdFlavor() || PsdkFlavorHelper.isQaFlavor()) {
                loginLink = "https://am.dranotix.com/%s/interstitial-oauth-signup";
            } else {
                if (Locale.getDefault().toString().equalsIgnoreCase(Locale.CANADA_FRENCH.toString())) {
                    // French Canadian locale uses the /fr-ca/ language path
                    loginLink = "https://am.dranotix.com/%s/fr-ca/interstitial-oauth-signup";
                } else {
                    loginLink = "https://am.dranotix.com/%s/interstitial-oauth-signup";
                }
            }
        } else {
            loginLink = "https://oss.dranotix.com/aps/m/%s/EN/apimobile/#/forgot-password";
        }
        // Each template has a single %s, and String.format fills it with the team name, for
        // example myteam.
        String url = String.format(loginLink, teamName);
        Intent request = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(request);
    }

    /**
     * Derives the team from the client ID of the ARCHTICS backend by cutting at the last suffix.
     * For MyTeam.sdk, the lowercased myteam.sdk has .sdk at index 6, which gives myteam. The
     * contains check runs on the original casing, so only lowercase suffixes match, and .sdk is
     * tried before .integration. A null, empty or non-matching ID returns an empty string.
     */
    public static String getTeamName(Context context) {
        String teamName = "";
        String clientId = ConfigManager.getInstance(context).getClientId(TMLoginApi.BackendName.ARCHTICS);
        if (!TextUtils.isEmpty(clientId)) {
            if (clientId.contains(DOT_SDK)) {
                String clientIdLC = clientId.toLowerCase(Locale.ROOT);
                teamName = clientIdLC.substring(0, clientIdLC.lastIndexOf(DOT_SDK));
            } else if (clientId.contains(DOT_INTEGRATION)) {
                String clientIdLC = clientId.toLowerCase(Locale.ROOT);  // change the identifier to lower case
                teamName = clientIdLC.substring(0, clientIdLC.lastIndexOf(DOT_INTEGRATION));
            }
        }

        return teamName;
    }

    /**
     * Turns each of the presenter's tour items into a TourView page, passing the item as a parcel
     * under the key Data. When no model is attached it reports zero pages.
     */
    private class TourPager extends FragmentPagerAdapter {
        TourPager(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putParcelable("Data", mPresenter.getNextItem(position));
            return TourView.getInstance(args);
        }

        @Override
        public int getCount() {
            return mPresenter.getCount();
        }
    }

    public static void launchWebView(Context context, TMLoginApi.BackendName backendName, int gotoFlow) {

        // Only flows 20 and 10 get a title; any other value keeps the empty title.
        String pageTitle = "";
        // 20: forgot password flow
        if (gotoFlow == 20) {
            pageTitle = context.getResources().getString(R.string.presence_sdk_login_opening_forgot_password);
        }
        // 10: create account flow
        if (gotoFlow == 10) {
            pageTitle = context.getResources().getString(R.string.presence_sdk_login_opening_create_account);
        }

        Intent intent;
        // With dual login enabled, every backend opens DualLoginView and only the mode differs:
        // HOST and ARCHTICS get their own modes, and any other value, null included, keeps
        // dualLogin.
        if (ConfigManager.getInstance(context).mDualLoginIdentityEnabled) {
            intent = new Intent(context, DualLoginView.class);
            String loginMode = DualLoginView.LoginMode.dualLogin.name();
            if (TMLoginApi.BackendName.HOST == backendName) {
                loginMode = DualLoginView.LoginMode.hostLogin.name();
            }
            if (TMLoginApi.BackendName.ARCHTICS == backendName) {
                loginMode = DualLoginView.LoginMode.archticsLogin.name();
            }
            intent.putExtra("simple_webView_LOGIN_MODE", loginMode);
        } else {
            // Without dual login, the HOST backend uses IdentityLoginView and every other backend,
            // null included, uses TmxLoginView, which receives the backend as an extra.
            if (TMLoginApi.BackendName.HOST == backendName) {
                intent = new Intent(context, IdentityLoginView.class);
            } else {
                intent = new Intent(context, TmxLoginView.class);
            }
            intent.putExtra("Backend_Name_Key", backendName);
        }

        intent.putExtra("goto_flow_param", gotoFlow);
        intent.putExtra("CountDown_Timer_Num_Of_Sec_Key", 0);
        intent.putExtra("simple_webView_TITLE", pageTitle);
        // NEW_TASK lets the activity start from a context that is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
