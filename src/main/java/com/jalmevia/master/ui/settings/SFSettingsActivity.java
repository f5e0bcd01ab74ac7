/*
 * Shows the settings menu: each button opens another screen or an external URL, the version label
 * is filled from the package info, and log out ends the session. The calling screen learns of a
 * log out through result code 100. That code is set both by the log-out button and when the
 * networks screen returns with data. A bonus points screen that returns with data makes this
 * screen set RESULT_OK without finishing.
 */
package com.jalmevia.master.ui.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.misc.SFFindFriendsActivity;
import com.jalmevia.master.ui.network.SFNetworksActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

public class SFSettingsActivity extends SFBaseActivity {

    @BindView(R.id.settingsSwitchNetworksContainer) View switchNetworksContainer;
    @BindView(R.id.appVersionTextView) TextView appVersionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set color for status and navigation bar
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // Hide switch networks option for app type 1
        if (SFPreferences.getAppType(mContext) == 1) {
            // GONE rather than INVISIBLE also removes the row's space, so the rows below it move
            // up.
            switchNetworksContainer.setVisibility(View.GONE);
        } else {
            switchNetworksContainer.setVisibility(View.VISIBLE);
        }

        setupVersionNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Builds the label from the version name and code, leaving out a code of 0. For example, name
     * "2.1" with code 45 gives "v2.1 (45)", and code 0 gives "v2.1". If the package lookup fails,
     * the label keeps whatever text the layout gave it.
     */
    private void setupVersionNumber() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            int versionNumber = packageInfo.versionCode;

            String versionString;
            if (versionNumber == 0) {
                versionString = "v" + version;
            } else {
                versionString = "v" + version + " (" + versionNumber + ")";
            }

            /**
             * Development indicator, e.g. DEV; empty for release builds.
             */
            String developmentIndicator = "";
            if (developmentIndicator.length() > 0) {
                versionString += " " + developmentIndicator;
            }

            appVersionTextView.setText(versionString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.settingsBonusPointsButton)
    public void bonusPointsButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFBonusPointsActivity.class);
        // Request code 8 is matched in onActivityResult, which passes a result back to this
        // screen's caller.
        startActivityForResult(i, 8);
    }

    @OnClick(R.id.settingsInviteFriendsButton)
    public void inviteFriendsButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFInviteFriendsActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.settingsFindFriendsButton)
    public void findFriendsButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFFindFriendsActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.settingsAdminButton)
    public void adminButtonClicked(View view) {
        SFUtils.openExternalUrl(mActivity, "https://app.fanportal.example");
    }

    @OnClick(R.id.settingsFaqButton)
    public void faqButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFFaqActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.settingsFeedbackButton)
    public void feedbackButtonClicked(View view) {
        Intent i = new Intent(mActivity, SFFeedbackActivity.class);
        // Request code 9 has no case in onActivityResult, so nothing happens when the feedback
        // screen closes.
        startActivityForResult(i, 9);
    }

    @OnClick(R.id.settingsSwitchNetworksButton)
    public void switchNetworksButtonClicked(View view) {
        Intent i = new Intent(mContext, SFNetworksActivity.class);
        // Request code 14 is handled in onActivityResult by logging out and finishing.
        startActivityForResult(i, 14);
    }

    @OnClick(R.id.settingsLogOutButton)
    public void logOutButtonClicked(View view) {
        // Log out user
        SFApplication.getSessionManager().logOut();

        // The session is cleared before result 100 is set and the screen closes. The same sequence
        // is repeated for request code 14 below.
        Intent i = new Intent();
        setResult(100, i);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child that finishes without sending an Intent, such as after a plain back press, is
        // ignored here, so the request-code cases run only when the child returned data.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 8:
                Intent i = new Intent();
                // Unlike case 14, this does not finish, so the RESULT_OK result reaches the caller only
                // when the user leaves this screen.
                this.mActivity.setResult(RESULT_OK, i);
                break;
            case 14:
                // Log out user
                SFApplication.getSessionManager().logOut();

                Intent resultIntent = new Intent();
                setResult(100, resultIntent);
                finish();
                break;
            default:
        }
    }

}
