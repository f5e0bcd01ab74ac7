/*
 * Camera screen where a tap takes a photo, a long press records video until the finger lifts, and
 * each result goes to a photo or video edit screen. The capture view reports results through
 * mFanCamCaptureListener. Photos are first written under the external storage folder and added to
 * the media store, and the saved path is then handed to SFFanCamPhotoEditActivity. The camera runs
 * only between onResume and onPause. The long-click and touch handlers share
 * isCameraButtonLongPressed to know when a recording must be stopped.
 */
package com.jalmevia.master.ui.fancam;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.CirclePageIndicator;
import com.jalmevia.master.ui.components.SFFanCamCaptureListener;
import com.jalmevia.master.ui.components.SFFanCamCaptureView;
import com.jalmevia.master.ui.components.SFRecordingCircleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SFFanCamCaptureActivity extends SFBaseActivity {
    @BindView(R.id.captureView) SFFanCamCaptureView mCaptureView;
    @BindView(R.id.framePageIndicator) CirclePageIndicator mFramePageIndicator;

    @BindView(R.id.flashImageView) ImageView mFlashImageView;
    @BindView(R.id.recordingCircle) SFRecordingCircleView mRecordingCircleView;
    /**
     * Set by the long-click handler and cleared on the next ACTION_UP, so stopVideo runs only
     * after a recording was started.
     */
    private boolean isCameraButtonLongPressed = false;
    /**
     * Path of the most recently saved photo; a failed save leaves the previous value in place.
     */
    private String mCurrentPhotoPath;

    /**
     * Joined to the external storage root with APP_THUMBNAIL_PATH_SD_CARD, giving
     * <root>/FanCamImages/thumbnails, because only the first constant carries slashes.
     */
    public static final String APP_PATH_SD_CARD = "/FanCamImages/";
    public static final String APP_THUMBNAIL_PATH_SD_CARD = "thumbnails";

    private SFFanCamCaptureListener mFanCamCaptureListener = new SFFanCamCaptureListener() {
        @Override
        public void onCameraCapture(Bitmap capturedImageBitmap) {
            // The save has to run first, because it sets mCurrentPhotoPath, which the edit screen
            // receives. If the save fails, the path is stale or null, so no edit screen opens.
            if (saveImageToExternalStorage(capturedImageBitmap)) {
                editCapturedImage(capturedImageBitmap);
            } else {
                Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onVideoCapture(File capturedFanCamVideo) {
            editCapturedVideo(capturedFanCamVideo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam_capture);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);
        checkExternalStorageWritePermission();
        mCaptureView.setOnFanCamCaptureListener(mFanCamCaptureListener);
        updateFanCamFramePagingDots();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureView.getCameraView().start();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause, mirroring onResume, where it starts after
        // super.
        mCaptureView.getCameraView().stop();
        super.onPause();
    }

    /**
     * Change the color of the active and inactive frame selection indicator
     */
    private void updateFanCamFramePagingDots() {
        // Active dot is white at 0xCC alpha (204 of 255, about 80%), and inactive dots at 0x66
        // (102 of 255, about 40%).
        mFramePageIndicator.setFillColor(Color.parseColor("#CCFFFFFF"));
        mFramePageIndicator.setPageColor(Color.parseColor("#66FFFFFF"));
        mFramePageIndicator.setStrokeWidth(0f);
        mFramePageIndicator.setCentered(true);
        mFramePageIndicator.setSnap(true);
        // Ties the dots to the capture view's frame pager, so swiping frames moves the active dot.
        mFramePageIndicator.setViewPager(mCaptureView.getFrameViewPager());
        mFramePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Check for WRITE permission to access photo gallery
     */
    private void checkExternalStorageWritePermission() {
        // A request is made only when permission is missing and no rationale is due. If a
        // rationale should be shown, nothing is requested and no rationale is shown either.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                int requestCode = 1;
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        }
    }

    @OnClick(R.id.captureButton)
    public void captureButtonClicked(View view) {
        mCaptureView.captureImage();
    }

    @OnLongClick(R.id.captureButton)
    public boolean captureButtonLongClicked(View view) {
        isCameraButtonLongPressed = true;
        mCaptureView.captureVideo(mRecordingCircleView);
        return true;
    }

    @OnTouch(R.id.captureButton)
    public boolean captureButtonTouched(View view, MotionEvent event) {
        view.onTouchEvent(event);
        // Lifting the finger after a long press ends the recording: the circle's animation is
        // cleared and reset, then the video is stopped.
        if (event.getAction() == MotionEvent.ACTION_UP && isCameraButtonLongPressed) {
            isCameraButtonLongPressed = false;
            mRecordingCircleView.clearAnimation();
            mRecordingCircleView.resetRecordingButton();
            mCaptureView.stopVideo();
        }
        return false;
    }

    /**
     * The edit screen receives the saved file path under capturedImageFilePath rather than the
     * bitmap itself.
     */
    private void editCapturedImage(Bitmap capturedImageBitmap) {
        Intent fanCamEditIntent = new Intent(mContext, SFFanCamPhotoEditActivity.class);
        fanCamEditIntent.putExtra("capturedImageFilePath", mCurrentPhotoPath);
        startActivity(fanCamEditIntent);
    }

    private void editCapturedVideo(File capturedFanCamVideo) {
        if (capturedFanCamVideo == null) {
            return;
        }

        Intent fanCamVideoEditIntent = new Intent(mContext, SFFanCamVideoEditActivity.class);
        fanCamVideoEditIntent.putExtra("capturedVideoFilePath", capturedFanCamVideo.getAbsolutePath());
        startActivity(fanCamVideoEditIntent);
    }

    /**
     * createTempFile inserts a unique string between the prefix and ".jpg", so two calls within
     * the same second get different names. Like saveImageToExternalStorage, it records the path in
     * mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The file name is stamped to the second, so two captures in the same second share one name,
     * and the second write replaces the first file's contents. Any exception, including a failed
     * write or a null bitmap, is logged and returns false.
     */
    private boolean saveImageToExternalStorage(Bitmap currentCapturedImageBitmap) {
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String imageName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            File image = new File(fullPath, imageName);
            image.createNewFile();
            OutputStream fOut = new FileOutputStream(image);
            try {
                // The bytes are PNG even though the name ends in .jpg. PNG is lossless, so the
                // quality value of 100 has no effect.
                currentCapturedImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                fOut.flush();
            } finally {
                fOut.close();
            }

            // Adds a copy of the file to the media store gallery, using the file name as both
            // title and description.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), image.getAbsolutePath(), image.getName(), image.getName());

            // The path is set only after the write and the media store insert succeed, which is
            // what lets onCameraCapture open the edit screen.
            mCurrentPhotoPath = image.getAbsolutePath();
            Log.d("mCurrentPhotoPath", mCurrentPhotoPath);
            return true;
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", String.valueOf(e.getMessage()));
            return false;
        }
    }

    @OnClick(R.id.toggleFlashContainer)
    public void toggleFlashButtonClicked(View view) {
        // Toggles between 0 and 1 only, so any value other than 0 becomes 0, and the icon is
        // switched to match.
        if (mCaptureView.getCameraView().getFlash() == 0) {
            mCaptureView.getCameraView().setFlash(1);
            mFlashImageView.setBackgroundResource(R.drawable.ic_flash_on);
        } else {
            mCaptureView.getCameraView().setFlash(0);
            mFlashImageView.setBackgroundResource(R.drawable.ic_flash_off);
        }

    }

    @OnClick(R.id.toggleCameraViewContainer)
    public void toggleCameraButtonClicked(View view) {
        // Same two-value toggle for the camera facing: 0 becomes 1, and anything else becomes 0.
        if (mCaptureView.getCameraView().getFacing() == 0) {
            mCaptureView.getCameraView().setFacing(1);
        } else {
            mCaptureView.getCameraView().setFacing(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
