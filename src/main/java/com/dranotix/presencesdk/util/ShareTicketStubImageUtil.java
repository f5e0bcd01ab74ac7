package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Contains bitmap related helper methods.
 */
public class ShareTicketStubImageUtil {
    private ShareTicketStubImageUtil(){
        // private constructor for utility class
    }

    private static final String IMAGE_FILENAME = "/stub.png";
    private static final String IMAGE_DIR = "tmx-stubs";

    /**
     * Generate a bitmap from view
     * @param context Context
     * @param view View to use for bitmap generation
     */
    public static void generateBitmap(@NonNull Context context, @NonNull View view) {
        // Find the rounded rect in ticket view
        View flRoundedRect = view.findViewById(R.id.presence_sdk_fl_ticket_state);
        // The rounded rect is hidden only while the bitmap is drawn and is made visible again in
        // finally.
        flRoundedRect.setVisibility(View.INVISIBLE); // make rounded rect invisible
        Bitmap bitmap = generateBitmap(view);
        try {
            File sharedImageDirectory = new File(context.getCacheDir(), IMAGE_DIR);
            // The result is ignored; if the directory cannot be made, the stream open below throws
            // and is logged.
            sharedImageDirectory.mkdirs();
            // Each call overwrites the same single file, which the share intent later reads.
            FileOutputStream fos = new FileOutputStream(sharedImageDirectory + IMAGE_FILENAME);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The stream is not closed if compress throws, since close sits inside the try.
            fos.close();
        } catch (IOException e) {
            Log.e("IOException", "Message:" + e.getLocalizedMessage());
        } finally {
            flRoundedRect.setVisibility(View.VISIBLE); // make rounded rect visible
            view.setDrawingCacheEnabled(false);
        }
    }

    static Bitmap generateBitmap(@NonNull View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1024 * 1024);
        view.buildDrawingCache();
        // Top level bitmap contains just the stub image.
        Bitmap topLevelBitmap = Bitmap.createBitmap(view.getDrawingCache());
        // The bottom 40% is cut off, e.g. a height of 1000 keeps the top 600 rows.
        int shavedHeight = (int) Math.round(topLevelBitmap.getHeight() * 0.4);
        int newHeight = topLevelBitmap.getHeight() - shavedHeight;
        return Bitmap.createBitmap(topLevelBitmap, 0, 0, topLevelBitmap.getWidth(), newHeight);
    }

    public static Intent getShareAnalyticEventIntent(TmxEventListModel.EventInfo event) {
        Intent shareAnalyticIntent = new Intent("com.dranotix.presencesdk.eventanalytic.action.TICKETSTUBIMAGESHARED");
        // The extras hold the directory name and the file name with its leading slash, not a full
        // path.
        shareAnalyticIntent.putExtra("share_ticket_image_path", IMAGE_DIR);
        shareAnalyticIntent.putExtra("share_ticket_image_filename", IMAGE_FILENAME);
        if (event != null) {
            shareAnalyticIntent.putExtra("share_ticket_event_id", event.mHostEventId);
            shareAnalyticIntent.putExtra("share_ticket_event_name", event.mEventName);
        }
        return shareAnalyticIntent;
    }

    /**
     * Generate intent to open an application selection dialog to share the ticket stub.
     * @param context Context
     * @return Intent that will ask user to select an application for sharing.
     */
    public static Intent generateTicketStubShareImageIntent(@NonNull Context context) {
        Intent share = new Intent();
        File sharedImageDirectory = new File(context.getCacheDir(), IMAGE_DIR);
        File file = new File(sharedImageDirectory, IMAGE_FILENAME);

        // The authority must match a FileProvider the app declares as "<package>.fileprovider",
        // and the file must lie under a path that provider exposes.
        Uri contentUri = FileProvider.getUriForFile(
                context,
                context.getApplicationContext().getPackageName() + ".fileprovider",
                file);
        // With a null URI the intent comes back empty, with no action or type.
        if (contentUri != null) {
            share.setType("image/*");
            share.setAction(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        return share;
    }
}
