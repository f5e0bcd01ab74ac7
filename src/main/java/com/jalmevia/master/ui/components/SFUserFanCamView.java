/*
 * Shows one user fan cam item as either a silent looping video or a center-cropped image inside a
 * square view. setUserFanCamItem chooses the branch from the item's media type, loads the item's
 * orig URL into the matching child and hides the other child. onMeasure keeps the view square and
 * sizes the gradient strip to a quarter of the width.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUserFanCam;

public class SFUserFanCamView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private SFUserFanCam mUserFanCamItem;
    private SFUserFanCam mFanCamItem;

    @BindView(R.id.fanCamGradientView)
    View mFanCamGradientView;

    @BindView(R.id.fanCamImageView)
    SFSquareImageView mFanCamImageView;

    @BindView(R.id.fanCamVideoView)
    VideoView mFanCamVideoView;

    public SFUserFanCamView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public SFUserFanCamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public SFUserFanCamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        mInflater.inflate(R.layout.container_fan_cam_item, this, true);
        ButterKnife.bind(this);
    }

    public void setUserFanCamItem(SFUserFanCam userFanCam) {
        mUserFanCamItem = userFanCam;

        String mediaUrlString = mUserFanCamItem.getOrig();

        // A null URL leaves both children as they were, including whatever media an earlier item
        // put there.
        if (mediaUrlString != null) {

            // Compared ignoring case; any type other than "video" takes the image branch.
            if (mUserFanCamItem.getMediaType().equalsIgnoreCase("video")) {

                mFanCamVideoView.setVisibility(View.VISIBLE);
                mFanCamImageView.setVisibility(View.GONE);

                Uri uri = Uri.parse(mediaUrlString);
                mFanCamVideoView.setVideoURI(uri);
                // Playback starts only once the media is prepared; looping with both volumes at 0
                // makes the video a silent repeating loop.
                mFanCamVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                        mediaPlayer.setVolume(0, 0);
                        mFanCamVideoView.start();
                    }
                });

                mFanCamVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog to the user.
                        return true;
                    }
                });
            }
            else {

                // Stops any video started for an earlier item before the image is shown in its
                // place.
                mFanCamVideoView.stopPlayback();
                mFanCamVideoView.setVisibility(View.GONE);
                mFanCamImageView.setVisibility(View.VISIBLE);

                // An empty URL skips loading, so the image view keeps its previous content.
                if (mediaUrlString != null && mediaUrlString.length() > 0) {

                    RequestOptions options = new RequestOptions();
                    options.transform(new CenterCrop());
                    options.placeholder(R.drawable.background_home_imageview);

                    Glide.with(mContext).load(mediaUrlString).apply(options).into(mFanCamImageView);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = width;

        setMeasuredDimension(width, height);

        if (mFanCamVideoView != null) {
            mFanCamVideoView.getLayoutParams().width = width;
            mFanCamVideoView.getLayoutParams().height = height;
        }

        // The gradient is a quarter of the width, e.g. 270 px for a width of 1080.
        mFanCamGradientView.getLayoutParams().height = width / 4;
    }
}
