/*
 * Shows a five-page swipeable tutorial of full-screen images over the brand's primary colour, with
 * a dot indicator tied to the pager, and records completion when the user presses done. onCreate
 * wires the views, tints the system bars and loads the current network from preferences. The inner
 * adapter then builds each page on demand and picks one of two image sets by that network's id.
 * introDoneButtonClicked stores the completion flag and returns RESULT_OK to the caller before
 * closing.
 */
package com.jalmevia.master.ui.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.ui.components.CirclePageIndicator;
import com.jalmevia.master.util.SFPreferences;

public class SFTutorialActivity extends FragmentActivity {

    private static final String TAG = "IntroActivity";
    /**
     * The adapter reports this as its page count. Each of the two switch statements in getItem
     * maps only positions 0 to 4, so raising this without adding cases gives pages with drawable
     * id 0.
     */
    private static final int NUM_PAGES = 5;

    private SFTutorialActivity mActivity;
    private Context mContext;
    /**
     * Set at the end of onCreate and read by the adapter each time it builds a page. When it is
     * null the id stays empty and the default image set is chosen.
     */
    private SFNetwork mCurrentNetwork;

    private int presentingTab = 0;
    private int currentPos = 0;

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private Button btnDone;
    private CirclePageIndicator pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);
        mActivity = this;
        mContext = mActivity.getBaseContext();
        // Runs after mActivity and mContext are assigned, because it takes the window from one and
        // the brand colour through the other.
        updateStatusBarColor();

        // Optional launch extra; when it is absent the field stays 0.
        if (getIntent().hasExtra("currentTab")) {
            presentingTab = getIntent().getIntExtra("currentTab", 0);
        }

        btnDone = findViewById(R.id.introDoneButton);

        pageIndicator = findViewById(R.id.pageIndicator);

        // The selected dot uses the same brand primary colour as the pager background and the
        // status bar, so all three match.
        pageIndicator.setFillColor(SFBrand.getPrimaryColor(mContext));
        pageIndicator.setPageColor(Color.parseColor("#D8D8D8"));
        pageIndicator.setStrokeColor(Color.parseColor("#D8D8D8"));
        pageIndicator.setCentered(true);
        pageIndicator.setSnap(true);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPager = findViewById(R.id.introViewPager);
        mPager.setBackgroundColor(SFBrand.getPrimaryColor(mContext));

        // FragmentStatePagerAdapter keeps only pages near the current one alive and saves the
        // state of the rest. getItem can therefore run again for a page the user swipes back to.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        pageIndicator.setViewPager(mPager);

        mPager.setCurrentItem(0);

        mCurrentNetwork = SFPreferences.getCurrentNetwork(mContext);
    }

    /**
     * Takes the clicked View so it fits a click-handler signature. The completion flag is saved
     * before finishing, so it is stored even if the caller ignores the result.
     */
    public void introDoneButtonClicked(View v) {
        SFPreferences.setTutorialComplete(mContext, true);

        // The result Intent is empty, so the caller receives only RESULT_OK and no data.
        Intent result = new Intent();
        mActivity.setResult(RESULT_OK, result);
        mActivity.finish();
    }


    /**
     * Only acts on Lollipop and newer, where the window can paint its own bars.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect, and
     * translucent status must be cleared or the colour does not show. Older versions keep their
     * default bars.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// Lollipop
            Window window = mActivity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(SFBrand.getPrimaryColor(mContext));
                window.setNavigationBarColor(Color.parseColor("#000000"));
            }
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The id defaults to empty when no network is loaded, so the comparison below falls
            // through to the default images instead of failing on null.
            String nid = "";
            if (mCurrentNetwork != null) {
                nid = mCurrentNetwork.getNid();
            }

            Log.d("NID_USER", nid);

            int drawableId = 0;
            // The comparison ignores case. One specific network id gets its own image set; every
            // other id, empty included, uses the default set.
            if (nid.equalsIgnoreCase("495")) {
                switch (position) {
                    case 0:
                        drawableId = R.drawable.tutorialpage1;
                        break;
                    case 1:
                        drawableId = R.drawable.tutorialpage2;
                        break;
                    case 2:
                        drawableId = R.drawable.tutorialpage3;
                        break;
                    case 3:
                        drawableId = R.drawable.tutorialpage4;
                        break;
                    case 4:
                        drawableId = R.drawable.tutorialpage5;
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        drawableId = R.drawable.tutorial_1;
                        break;
                    case 1:
                        drawableId = R.drawable.tutorial_2;
                        break;
                    case 2:
                        drawableId = R.drawable.tutorial_3;
                        break;
                    case 3:
                        drawableId = R.drawable.tutorial_4;
                        break;
                    case 4:
                        drawableId = R.drawable.tutorial_5;
                        break;
                }
            }
            // Each page receives only its position and image; both text arguments are empty.
            return SFTutorialPageFragment.create(position, drawableId, "", "");
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
