/*
 * Reads a fan cam from the EXTRA_FAN_CAM JSON and shows its media path in one of two stacked
 * views. The VideoView plays it when the media type is "video" in any case; otherwise the zoomable
 * BigImageView loads it through Glide, and the unused view is made invisible. setupActionBar then
 * fills the button template in actionsFanCamJsonString with the item's heart count and hearted
 * state and wires like, share and flag to the data manager, a share intent and the flag dialog.
 * mFanCamItem must be set before setupActionBar runs, because that method and its values are read
 * from it.
 */
package com.jalmevia.master.ui.fancam;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.GlideImageViewFactory;
import com.google.gson.Gson;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFFanCam;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.util.SFUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen viewer for one fan cam of the feed, passed in as EXTRA_FAN_CAM JSON: a video loops
 * without sound, a photo goes to a zoomable view. The action bar likes, shares and flags it.
 */
public class SFFanCamViewerActivity extends SFBaseActivity {

    /**
     * Parsed once in onCreate; setupActionBar reads its hValue, hKey, heart count and share
     * message.
     */
    private SFFanCam mFanCamItem;
    /**
     * Template for the three buttons, all on the left; setupActionBar parses a fresh copy and
     * overwrites like_multiple's placeholder heart_count and hearted "0" values, so this string
     * itself stays as written.
     */
    private String actionsFanCamJsonString = "{\"like_multiple\":{\"name\":\"like_multiple\",\"position\":\"left\",\"heart_count\":\"0\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"},\"flag\":{\"name\":\"flag\",\"position\":\"left\"}}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // The extra is required: Gson returns null for a null string, and the next line would then
        // throw.
        mFanCamItem = new Gson().fromJson(getIntent().getStringExtra("EXTRA_FAN_CAM"), SFFanCam.class);
        final String mediaPath = mFanCamItem.getMediaPath();

        BigImageView bigImageView = findViewById(R.id.galleryImageView);
        final VideoView videoView = findViewById(R.id.fanCamVideoView);
        // Calling equalsIgnoreCase on the literal lets a null media type fall to the image branch
        // without throwing, while "VIDEO" or "Video" play as video.
        if ("video".equalsIgnoreCase(mFanCamItem.getMediaType())) {
            bigImageView.setVisibility(View.INVISIBLE);
            videoView.setVideoURI(Uri.parse(mediaPath));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping and muting can only be set on the prepared MediaPlayer, so playback
                    // starts here, as soon as the source is ready.
                    mp.setLooping(true);
                    mp.setVolume(0, 0);
                    videoView.start();
                }
            });
            // Returning true marks the error handled, so VideoView shows no dialog of its own.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } else {
            videoView.setVisibility(View.INVISIBLE);
            bigImageView.setImageViewFactory(new GlideImageViewFactory());
            bigImageView.showImage(Uri.parse(mediaPath));
        }

        // Runs for both media types, after mFanCamItem is assigned.
        setupActionBar(mediaPath);
    }

    /**
     * Shows the fan cam's heart count; like hearts it, share offers its share message and flag
     * asks before reporting its media.
     */
    private void setupActionBar(final String mediaPath) {
        final SFCellActionBar actionBar = findViewById(R.id.actionBarView);
        final String hValue = mFanCamItem.getHvalue();
        // A missing share message becomes "" so the share intent gets no null text.
        final String shareMessage = mFanCamItem.getShareMessage() != null ? mFanCamItem.getShareMessage() : "";
        try {
            JSONObject setupJson = new JSONObject(actionsFanCamJsonString);
            // put returns the same object, so both values land on like_multiple; hearted is true
            // when either the fan-cam or the discover hearts in the data manager hold hValue.
            setupJson.optJSONObject("like_multiple").put("heart_count", mFanCamItem.getHeartCount())
                    .put("hearted", SFApplication.getDataManager().isFanCamHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue));
            // Only reached if parsing succeeds; on a JSONException the bar gets no setup, yet the
            // listeners below are still attached.
            actionBar.setupActionBar(mFanCamItem.getHkey(), hValue, setupJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        actionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                SFApplication.getDataManager().heartFanCam(hValue);
            }
        });
        actionBar.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                Intent sharingIntent = SFUtils.getShareIntent(mContext, "Fan Cam", shareMessage);
                startActivity(sharingIntent);
            }
        });
        actionBar.setOnFlagButtonClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View v, int buttonType, JSONObject actionArgs) {
                // The flag dialog receives the media path, the same string the viewer loaded, not
                // hValue.
                actionBar.showFlagDialog(mActivity, mediaPath);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes the viewer.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
