/*
 * Shows one fan cam item full screen, passed in as JSON under EXTRA_FAN_CAM. onCreate parses the
 * item, prepares a fixed action-bar setup JSON and finds the video and image views; setupUI then
 * shows one of the two. Video plays muted and on a loop; any other media type goes to the zoomable
 * image view.
 */
package com.jalmevia.master.ui.fancam;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;

import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.GlideImageViewFactory;
import com.google.gson.Gson;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUserFanCam;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SFUserFanCamViewerActivity extends SFBaseActivity {

    @BindView(R.id.actionBarView) SFCellActionBar mActionBar;
    private SFUserFanCam mFanCamItem;
    private VideoView mVideoView;
    private BigImageView mBigImageView;
    private JSONObject actionBarFanCamSetupJson = null;
    /**
     * Fixed setup for three actions, like_multiple, share and flag, all placed left; the like
     * entry starts with heart_count and hearted set to "0".
     */
    private String actionsFanCamJsonString = "{\"like_multiple\":{\"name\":\"like_multiple\",\"position\":\"left\",\"heart_count\":\"0\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"},\"flag\":{\"name\":\"flag\",\"position\":\"left\"}}";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fan_cam_viewer);

        // setup theme + screen
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // cell view item
        if (getIntent().hasExtra("EXTRA_FAN_CAM")) {
            String fanCamExtra = getIntent().getStringExtra("EXTRA_FAN_CAM");
            Gson gson = new Gson();
            // setupUI reads this item, so the activity expects to be started with EXTRA_FAN_CAM,
            // as SFFanCamUserActivity does.
            mFanCamItem = gson.fromJson(fanCamExtra, SFUserFanCam.class);

        }


        try {
            actionBarFanCamSetupJson = new JSONObject(actionsFanCamJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        mBigImageView = findViewById(R.id.galleryImageView);
        // The factory must be set before showImage, so that Glide creates the image views
        // BigImageView uses.
        mBigImageView.setImageViewFactory(new GlideImageViewFactory());

        mVideoView = findViewById(R.id.fanCamVideoView);

        // Runs last, because it needs both views found above.
        setupUI();

    }

    private void setupUI() {

        String orig = mFanCamItem.getOrig();
        // The match ignores case, so "Video" or "VIDEO" also play as video; every other type takes
        // the image branch.
        if (mFanCamItem.getMediaType().equalsIgnoreCase("video")) {

            mVideoView.setVisibility(View.VISIBLE);
            mBigImageView.setVisibility(View.INVISIBLE);

            // video url
            if (orig != null) {
                // With no orig URL, the video view stays visible but empty.
                mVideoView.setVideoURI(Uri.parse(orig));
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        // Looping with both volumes at 0 makes the clip play silently on repeat
                        // once it is prepared.
                        mp.setVolume(0, 0);
                        mVideoView.start();
                    }
                });
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog of its own.
                        return true;
                    }
                });
            }

        } else {

            // image url
            mVideoView.setVisibility(View.INVISIBLE);
            mBigImageView.setVisibility(View.VISIBLE);

            String retina = mFanCamItem.getOrig();
            if (!orig.equalsIgnoreCase(retina)) {
                // The two-argument form loads the first Uri as a thumbnail and then the second in
                // full; the one-argument form loads a single image.
                mBigImageView.showImage(Uri.parse(retina), Uri.parse(orig));
            } else {
                mBigImageView.showImage(Uri.parse(orig));
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }



    /*
    * Options and user actions.
    */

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
}
