package com.jalmevia.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device camera, which no host here has: a View that shows a plain preview colour
 * while started, hands back a plain frame of its own size as the photo and writes a short file as
 * the video, each through its listener on the main thread.
 */
public class CameraView extends View {

    /**
     * Receives what the camera captured.
     */
    public interface Listener {
        void onPictureTaken(Bitmap picture);

        void onVideoTaken(File video);
    }

    private int mFlash;
    private int mFacing;
    private File mVideoFile;
    private Listener mListener;

    public CameraView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void start() {
        setBackgroundColor(previewColor());
    }

    public void stop() {
        setBackgroundColor(Color.BLACK);
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        mFacing = facing;
        start();
    }

    /**
     * Back camera frames are grey, front camera frames teal.
     */
    private int previewColor() {
        return mFacing == 0 ? Color.rgb(96, 96, 96) : Color.rgb(0, 121, 107);
    }

    /**
     * Takes one frame: a bitmap of the view's size in the preview colour.
     */
    public void captureImage() {
        final Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(previewColor());
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPictureTaken(frame);
            }
        });
    }

    /**
     * Starts recording into the given file.
     */
    public void captureVideo(File file) {
        mVideoFile = file;
    }

    /**
     * Ends the recording: writes a short file and hands it back.
     */
    public void stopVideo() {
        final File video = mVideoFile;
        try {
            FileOutputStream out = new FileOutputStream(video);
            out.write("stand-in video".getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoTaken(video);
            }
        });
    }
}
