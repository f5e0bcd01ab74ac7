/*
 * Tests the fan cam capture flow under Robolectric's native graphics, so bitmaps the app draws and
 * encodes hold real pixels. setUp resets Backend, logs the fan in and builds the capture screen;
 * next builds whichever screen was started last from its Intent. uploads waits until Backend holds
 * n uploads, and outcome waits until an AlertDialog that is not a ProgressDialog is showing. Tests
 * take photos and video, draw, pick a sticker and upload, and check the decoded image, the
 * server's messages, the brush colours, a photo that cannot be saved and leaving the editor during
 * an upload.
 */
package com.jalmevia.master.ui.fancam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFArt;
import com.jalmevia.master.ui.components.SFArtView;

import java.io.File;
import java.util.Base64;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SFFanCamCaptureActivityTest {

    private SFFanCamCaptureActivity mCapture;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Opens the camera screen as the gallery's menu does. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.logInFan();
        mCapture = Robolectric.buildActivity(SFFanCamCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SFFanCamCaptureActivity.class)).setup().get();
    }

    /** Starts the screen the activity started last and lets it lay out, action bar menu included. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Idling first lets posted work that starts the next screen run; idling after lets the new
        // screen finish layout and build its menu.
        shadowOf(Looper.getMainLooper()).idle();
        T screen = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Waits for the backend to keep n uploads and returns them. */
    private static JsonArray uploads(final int n) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().stored("uploads").size() == n;
            }
        });
        return Backend.start().stored("uploads");
    }

    /** Waits for the dialog that tells the upload's outcome and returns its message. */
    private static String outcome() throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // ProgressDialog is a kind of AlertDialog, so it is excluded; otherwise the
                // upload's spinner would count as the outcome.
                return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
            }
        });
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private SFFanCamPhotoEditActivity snap() {
        mCapture.findViewById(R.id.captureButton).performClick();
        return next(mCapture, SFFanCamPhotoEditActivity.class);
    }

    @Test
    public void photoDrawnOnIsUploaded() throws Exception {
        SFFanCamPhotoEditActivity editor = snap();
        editor.findViewById(R.id.toggleDrawView).performClick();
        View drawing = editor.findViewById(R.id.drawingView);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so these
        // two events draw a stroke along y = 20 from x = 10 to x = 200.
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 20, 0));
        // Upload is clicked twice, yet uploads(1) below waits for exactly one stored upload.
        editor.findViewById(R.id.action_upload).performClick();
        editor.findViewById(R.id.action_upload).performClick();

        JsonObject file = uploads(1).get(0).getAsJsonObject();
        // The upload's data field holds the image as base64 PNG bytes.
        byte[] png = Base64.getDecoder().decode(file.get("data").getAsString());
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The point (100, 20) lies on the stroke and must be white; (100, 100) lies off it and
        // must keep the photo's rgb(96, 96, 96).
        assertEquals(Color.WHITE, sent.getPixel(100, 20));
        assertEquals(Color.rgb(96, 96, 96), sent.getPixel(100, 100));
        assertEquals("Your post has been successfully uploaded and is waiting to be approved.", outcome());
        JsonArray fanCams = Backend.start().stored("fancams");
        // The newest fan cam record must be stored as not yet approved.
        assertFalse(fanCams.get(fanCams.size() - 1).getAsJsonObject().get("approved").getAsBoolean());
    }

    @Test
    public void refusedUploadShowsTheServersMessage() throws Exception {
        SFFanCamPhotoEditActivity editor = snap();
        // Backend.reset after the editor is open causes the upload to be refused, and the dialog
        // must show the server's own text.
        Backend.reset();
        editor.findViewById(R.id.action_upload).performClick();
        assertEquals("Please log in again.", outcome());
    }

    @Test
    public void chosenStickerLandsOnTheEditView() throws Exception {
        SFFanCamPhotoEditActivity editor = snap();
        editor.findViewById(R.id.toggleStickerView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).peekNextStartedActivityForResult();
        // The sticker picker is started for a result with request code 6; receiveResult below
        // answers that same request.
        assertEquals(6, pick.requestCode);
        SFFanCamArtActivity picker = next(editor, SFFanCamArtActivity.class);
        final GridView grid = picker.findViewById(R.id.artGridView);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Two children means both art items have loaded.
                return grid.getChildCount() == 2;
            }
        });
        // The second item, position 1, is the art with id "2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("2", new Gson().fromJson(chosen.getStringExtra("EXTRA_FAN_CAM_ART"), SFArt.class).getId());

        // The picker's result is handed to the editor by hand, because the two screens were built
        // separately and nothing delivers it between them.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), chosen);
        final SFArtView art = editor.findViewById(R.id.artView);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A non-transparent centre pixel means the sticker image has loaded and been
                // drawn.
                return art.getCanvasBitmap().getPixel(art.getWidth() / 2, art.getHeight() / 2) != Color.TRANSPARENT;
            }
        });
        assertEquals(View.VISIBLE, art.getVisibility());
    }

    @Test
    public void recordedVideoIsUploaded() throws Exception {
        View button = mCapture.findViewById(R.id.captureButton);
        // A long click starts recording, and the ACTION_UP that follows stops it.
        button.performLongClick();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        SFFanCamVideoEditActivity video = next(mCapture, SFFanCamVideoEditActivity.class);
        // The video editor's upload is triggered through its menu item rather than a view click.
        shadowOf(video).clickMenuItem(R.id.action_upload);

        assertEquals("video/mp4", uploads(1).get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("Your post has been successfully uploaded and is waiting to be approved.", outcome());
    }

    @Test
    public void eachBrushShowsItsOwnColour() {
        ViewGroup palette = snap().findViewById(R.id.colorPaletteContainer);
        for (int i = 0; i < palette.getChildCount(); i++) {
            View brush = palette.getChildAt(i);
            // Each brush's tag holds a colour string, and its background must be exactly that
            // colour.
            assertEquals(Color.parseColor((String) brush.getTag()), ((GradientDrawable) brush.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void aPhotoThatCannotBeSavedOpensNoEditor() throws Exception {
        // A file where the app's picture folder belongs leaves the photo nowhere to be saved.
        File folder = new File(Environment.getExternalStorageDirectory(), SFFanCamCaptureActivity.APP_PATH_SD_CARD);
        // Creating a file at the folder's path; createNewFile must return true, so nothing stood
        // there before.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Cleared so the assertNull below sees only what this capture click started.
        shadowOf(mCapture).clearNextStartedActivities();
        mCapture.findViewById(R.id.captureButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mCapture).getNextStartedActivity());
        assertEquals("Something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    /** Back closes the spinner and then the editor; the upload's answer arriving afterwards shows no dialog. */
    @Test
    public void leavingTheEditorDuringTheUploadShowsNoDialogAfterwards() throws Exception {
        SFFanCamPhotoEditActivity editor = snap();
        editor.findViewById(R.id.action_upload).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Cancelling the spinner and pressing back both happen before the upload has been stored,
        // so the answer arrives after the editor is gone.
        spinner.cancel();
        editor.onBackPressed();
        uploads(1);
        // Every client the app builds shares its builder's dispatcher: once it runs no call, the answer has been posted.
        final Dispatcher calls = Backend.httpClient().build().dispatcher();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return calls.runningCallsCount() == 0;
            }
        });
        // Runs the answer posted to the main looper once the call has ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // The latest dialog must still be the spinner, so the late answer opened no dialog.
        assertSame(spinner, ShadowDialog.getLatestDialog());
    }
}
