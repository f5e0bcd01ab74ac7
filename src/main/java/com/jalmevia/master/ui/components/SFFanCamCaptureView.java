/*
 * Camera capture with a pager of frame images stacked over the preview. The frame list is built
 * once in the constructor by parsing each sticker JSON object from SFFanCam.getStickers into SFArt
 * with Gson. Page 0 is an empty image and page n shows frame n-1. captureImage asks the camera for
 * a picture, and the camera's callback copies it, draws the pager's shown page over it and hands
 * the result to the listener. captureVideo starts the recording ring and records into a new file,
 * and the camera's video callback passes that file on. The listener must be set before a capture
 * completes, because the callbacks call it directly.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalmevia.camera.CameraView;
import com.jalmevia.master.models.SFArt;
import com.jalmevia.master.models.SFFanCam;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Camera preview with a pager of frames over it: the first page is no frame, the others are the
 * stickers of the fan cam feed. A photo is the camera frame with the shown frame drawn over it; a
 * video is the camera's recording.
 */
public class SFFanCamCaptureView extends FrameLayout {

    private CameraView mCameraView;
    private ViewPager mFrameViewPager;
    /**
     * Filled once in the constructor; the adapter's page count is always this size plus one.
     */
    private List<SFArt> mFrames = new ArrayList<>();
    private SFFanCamCaptureListener mListener;

    public SFFanCamCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraView = new CameraView(context);
        mCameraView.setListener(new CameraView.Listener() {
            @Override
            public void onPictureTaken(Bitmap picture) {
                // The copy is made mutable because a Canvas can only draw onto a mutable bitmap.
                Bitmap photo = picture.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(photo);
                // The pager draws its pages side by side, so it is shifted to the shown one.
                canvas.translate(-mFrameViewPager.getScrollX(), 0);
                // The pager draws with all its children at its own size onto the picture's pixels,
                // starting from the origin after the shift.
                mFrameViewPager.draw(canvas);
                mListener.onCameraCapture(photo);
            }

            @Override
            public void onVideoTaken(File video) {
                mListener.onVideoCapture(video);
            }
        });
        addView(mCameraView);

        JSONArray stickers = SFFanCam.getStickers();
        Gson gson = new Gson();
        // Null stickers leave the list empty, which gives a single no-frame page.
        for (int i = 0; stickers != null && i < stickers.length(); i++) {
            mFrames.add(gson.fromJson(stickers.optJSONObject(i).toString(), SFArt.class));
        }
        mFrameViewPager = new ViewPager(context);
        mFrameViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // For example, 3 stickers give 4 pages: the empty first page and one page per
                // sticker.
                return mFrames.size() + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView frame = new ImageView(getContext());
                // FIT_XY stretches the frame to the page's full size, ignoring the image's aspect
                // ratio.
                frame.setScaleType(ImageView.ScaleType.FIT_XY);
                // Page 0 gets no image, so a photo taken there carries no frame.
                if (position > 0) {
                    Glide.with(getContext()).load(mFrames.get(position - 1).getMedia()).into(frame);
                }
                container.addView(frame);
                return frame;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Added after the camera view, so the frames draw on top of the preview.
        addView(mFrameViewPager);
    }

    public void setOnFanCamCaptureListener(SFFanCamCaptureListener listener) {
        mListener = listener;
    }

    public CameraView getCameraView() {
        return mCameraView;
    }

    public ViewPager getFrameViewPager() {
        return mFrameViewPager;
    }

    public void captureImage() {
        mCameraView.captureImage();
    }

    /**
     * Records into a new file in the app's movies folder and fills the recording ring meanwhile.
     */
    public void captureVideo(SFRecordingCircleView recordingCircleView) {
        recordingCircleView.startRecording();
        // The name has a resolution of one second and uses the default locale and time zone, so
        // two recordings started within the same second get the same name.
        String videoName = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        mCameraView.captureVideo(new File(getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), videoName));
    }

    public void stopVideo() {
        mCameraView.stopVideo();
    }
}
