package com.jalmevia.master.ui.components;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Receives the photo or video that SFFanCamCaptureView captured.
 */
public interface SFFanCamCaptureListener {
    void onCameraCapture(Bitmap capturedImageBitmap);

    void onVideoCapture(File capturedFanCamVideo);
}
