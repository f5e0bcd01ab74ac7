/*
 * Shows the signed-in user's student ID as a QR code, together with their name, photo, class and
 * an optional ad banner. onCreate reads a module from the intent for the title, loads the current
 * user and network from SFPreferences, and scans the user's metadata for a class and a student ID.
 * With an ID it draws a square QR bitmap sized to the screen and then runs setupUI for the profile
 * and ad. Without one it shows a dialog whose OK closes the screen, and setupUI never runs. The ad
 * parsed in setupAdBanner is kept in mAdvertisement so bannerAdClicked can open its URL.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.models.SFUserMeta;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFBarcodeEncoder;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SFQRCodeActivity extends SFBaseActivity {

    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;
    @BindView(R.id.profileImageView)
    ImageView mProfileImageView;
    @BindView(R.id.profileCoverImageView)
    ImageView mProfileCoverImageView;
    @BindView(R.id.profileUserNameTextView)
    TextView mProfileUserNameTextView;
    @BindView(R.id.profileClassTextView)
    TextView mProfileClassTextView;
    @BindView(R.id.qrCodeImageView)
    ImageView mQRCodeImageView;
    @BindView(R.id.qrCodeTextView)
    TextView mQRCodeTextView;

    @BindView(R.id.adImageView)
    ImageView mAdImageView;

    /**
     * Parsed from the EXTRA_MODULE JSON; only its display name is used, as the action bar title.
     */
    private SFModule mModule;
    private SFUser mCurrentUser;
    private SFNetwork mCurrentNetwork;
    /**
     * Set by setupAdBanner from the network's gameday ad JSON and null when there is none;
     * bannerAdClicked reads it later.
     */
    private SFAdvertisement mAdvertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // The brand colour tints the spinner's drawable and fills the cover image view's
        // background.
        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        mProfileCoverImageView.setBackgroundColor(primaryColor);

        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleJsonString = getIntent().getStringExtra("EXTRA_MODULE");
            // The title stays at its default when the parsed module is null or has an empty or
            // missing display name.
            mModule = new GsonBuilder().create().fromJson(moduleJsonString, SFModule.class);
            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0)
                getSupportActionBar().setTitle(mModule.getDisplayName());
        }

        mCurrentUser = SFPreferences.getCurrentUser(mContext);
        mCurrentNetwork = SFPreferences.getCurrentNetwork(mActivity);

        // The QR side length is the screen width in pixels minus SFUtils.dp2px(mContext, 100); on
        // a 1080-pixel-wide screen where that call gives 300, width is 780 and the code is encoded
        // as 780 by 780.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        width = width - SFUtils.dp2px(mContext, 100);

        boolean hasStudentID = false;
        String studentID = null;
        // Labels are matched case-insensitively, and only entries with both a label and a value
        // count. A later match overwrites an earlier one. An empty class keeps the layout's own
        // text, and an empty ID leaves hasStudentID false.
        if (mCurrentUser != null && mCurrentUser.getUserMeta() != null) {
            for (SFUserMeta userMeta: mCurrentUser.getUserMeta()) {
                if (userMeta.getLabel() != null && userMeta.getValue() != null) {
                    if (userMeta.getLabel().equalsIgnoreCase("Class")) {
                        String userClass = userMeta.getValue();
                        if (userClass.length() > 0)
                            mProfileClassTextView.setText(userClass);
                    } else if (userMeta.getLabel().equalsIgnoreCase("Student ID#")) {
                        if (userMeta.getValue().length() > 0) {
                            // The ID is uppercased and then every W becomes 8 before it is shown
                            // and encoded, e.g. "w0123" becomes "W0123" and then "80123".
                            studentID = userMeta.getValue().toUpperCase().replace("W", "8");
                            hasStudentID = true;
                        }
                    }
                }
            }
        }

        if (!hasStudentID) {
            showMissingStudentIDError();
        } else {
            mQRCodeTextView.setText(studentID);

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // If encoding throws, only the stack trace is printed: the QR image stays empty,
                // but the ID text and setupUI still appear.
                BitMatrix bitMatrix = multiFormatWriter.encode(studentID, BarcodeFormat.QR_CODE, width, width);
                SFBarcodeEncoder barcodeEncoder = new SFBarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                mQRCodeImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            setupUI();
        }
    }

    /**
     * Sets the name and a circle-cropped medium profile picture when a user exists, skipping the
     * picture if its URL is empty. Then runs the brand hook and the ad banner. It is reached only
     * when a student ID was found.
     */
    private void setupUI() {

        if (mCurrentUser != null) {
            mProfileUserNameTextView.setText(mCurrentUser.getName());
            String profilePictureUrl = mCurrentUser.getProfilePicMedium();
            if (profilePictureUrl != null && profilePictureUrl.length() > 0) {
                Glide.with(mContext).load(profilePictureUrl).apply(RequestOptions.circleCropTransform()).into(mProfileImageView);
            }
        }

        setupBrandColorUI();
        setupAdBanner();
    }

    private void setupBrandColorUI() {
    }

    /**
     * A missing or empty gameday ad string resets mAdvertisement to null. The banner is shown only
     * when the parsed ad has a non-empty media URL; otherwise the view is GONE and takes no layout
     * space.
     */
    private void setupAdBanner() {
        if (mCurrentNetwork != null && mCurrentNetwork.getGamedayAd() != null && mCurrentNetwork.getGamedayAd().length() > 0) {
            mAdvertisement = new GsonBuilder().create().fromJson(mCurrentNetwork.getGamedayAd(), SFAdvertisement.class);
        } else {
            mAdvertisement = null;
        }

        boolean showAdBanner = true;
        if (mAdvertisement == null || mAdvertisement.getMedia() == null || mAdvertisement.getMedia().length() == 0) {
            showAdBanner = false;
        }

        if (showAdBanner) {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mAdvertisement.getMedia()).apply(RequestOptions.fitCenterTransform()).into(mAdImageView);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the ad's URL only when an ad was parsed and its URL is non-empty; otherwise the tap is
     * ignored.
     */
    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View btn) {
        if (mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    /**
     * Tapping OK calls finish, so without an ID the user leaves the screen instead of seeing an
     * empty code.
     */
    private void showMissingStudentIDError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Please fill out your profile with a valid W number to use this feature.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing to refresh;
    }

    /**
     * Cross-fades the scroll view and the spinner container over the platform's short animation
     * time. With show true the content fades out and the spinner fades in; with false it runs the
     * other way. Visibility is set before each fade so the incoming view is visible while its
     * alpha rises, and again at the end so the final state holds.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mScrollView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * The up arrow (android.R.id.home) closes the screen; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Back closes the screen directly with finish instead of the superclass handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;

    }
}
