package com.jalmevia.master.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Patterns;

import com.jalmevia.master.receivers.ShareReceiver;

/**
 * Small helpers shared by the screens: units, links, sharing and checks.
 */
public class SFUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens the URL in an app outside this one, such as the browser.
     */
    public static void openExternalUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A chooser that shares the text, titled with the given title.
     */
    public static Intent getShareIntent(Context context, String title, String text) {
        return Intent.createChooser(getSendIntent(title, text), title);
    }

    /**
     * A chooser that shares an event's text; once a target is picked, ShareReceiver is told the
     * event id and the target, and reports the share.
     */
    public static Intent getShareIntent(Context context, String title, String text, String eventId) {
        Intent receiverIntent = new Intent(context, ShareReceiver.class);
        receiverIntent.putExtra("EXTRA_EVENT_ID", eventId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return Intent.createChooser(getSendIntent(title, text), title, pendingIntent.getIntentSender());
    }

    private static Intent getSendIntent(String title, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        return sendIntent;
    }

    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        path = path != null ? path.toLowerCase() : "";
        return path.endsWith(".mp4") || path.endsWith(".mov") || path.endsWith(".m4v")
                || path.endsWith(".3gp") || path.endsWith(".webm") || path.endsWith(".m3u8");
    }

    /**
     * True when the bitmap's average brightness is under half, so light text reads on it.
     */
    public static boolean isDark(Bitmap bitmap) {
        long luminance = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                luminance += (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
            }
        }
        return luminance < 128L * width * height;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
