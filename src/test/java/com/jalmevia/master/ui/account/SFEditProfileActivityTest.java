/*
 * Exercises SFEditProfileActivity as the fan reaches it. setUp logs in against the test Backend,
 * loads the fan's own SFProfileActivity, waits for the name to show and then follows the intent
 * started by the edit link. The tests edit fields in the list and pick a photo from the camera or
 * the library through the header row's dialog. They then read back what the backend stored for the
 * user and for its uploads. A ListView only has child views for rows on screen, so the tall screen
 * lets getChildAt reach each row by its position.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUserMeta;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A tall screen, so that every field's row is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SFEditProfileActivityTest {

    private SFEditProfileActivity mActivity;
    private ListView mList;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** The own profile loads (storing the user's fields and their options), then its edit link opens this screen. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.logInFan();
        Application app = RuntimeEnvironment.getApplication();
        final SFProfileActivity profile = Robolectric.buildActivity(SFProfileActivity.class, new Intent(app, SFProfileActivity.class)).setup().get();
        // The profile's answer is asynchronous, so the edit link is tapped only once the name has
        // been filled in.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) profile.findViewById(R.id.profileUserNameTextView)).length() > 0;
            }
        });
        profile.findViewById(R.id.profileEditTextView).performClick();
        // The edit link starts the edit screen through an intent, which is replayed here to build
        // that activity with the same extras.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(SFEditProfileActivity.class, intent).setup().get();
        mList = mActivity.findViewById(android.R.id.list);
        // Idles so that the list lays out its rows before a test reads them by position.
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void saveSendsTheChangedNameAndPickedOption() throws Exception {
        for (int i = 0; i < mList.getChildCount(); i++) {
            EditText field = mList.getChildAt(i).findViewById(R.id.editProfileEditText);
            // Rows are matched by the SFUserMeta in the field's tag rather than by position, and
            // only the Name field is changed.
            if (field != null && "Name".equals(((SFUserMeta) field.getTag()).getName())) {
                field.setText("Frankie Q. Fan");
            }
        }
        // Rows: photo header, ACCOUNT, Username, CONTACT, five contact rows, MORE ABOUT YOU, Class.
        mList.performItemClick(null, 10, 0);
        // Clicks the fourth entry of the options dialog opened for Class; the backend is expected
        // to hold this pick as Senior.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        mActivity.findViewById(R.id.saveButton).performClick();
        // The wait ends once the save button is enabled again, which the test takes as the save
        // request having completed.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.findViewById(R.id.saveButton).isEnabled();
            }
        });
        JsonObject fan = Backend.start().user("fan");
        assertEquals("Frankie Q. Fan", fan.get("name").getAsString());
        assertEquals("Senior", fan.getAsJsonObject("meta").get("Class").getAsString());
        // A field left untouched is sent with its stored value, so the student ID survives the
        // save.
        assertEquals("100234", fan.getAsJsonObject("meta").get("Student ID#").getAsString());
    }

    @Test
    public void cameraPhotoIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Row 0 is the photo header. Tapping it opens the photo-source dialog, whose item 1 is the
        // camera.
        mList.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // Answers the camera request with a 32 by 32 bitmap in the data extra, the shape of a
        // camera thumbnail result.
        shadowOf(mActivity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload is asynchronous, so the test idles until the backend has recorded at
                // least one upload.
                return Backend.start().stored("uploads").size() > 0;
            }
        });
        JsonObject upload = Backend.start().stored("uploads").get(0).getAsJsonObject();
        assertEquals("profile_pic.png", upload.get("filename").getAsString());
        // The uploaded file's URL becomes the fan's medium profile picture.
        assertEquals(upload.get("url").getAsString(), Backend.start().user("fan").get("profile_pic_medium").getAsString());
    }

    /** The user denied the camera once, so a rationale is due; the header tap asks for it again. */
    @Test
    public void headerTapAsksForTheCameraAgainAfterADenial() {
        // No permission is granted in this test. With a rationale due for CAMERA, the header tap
        // must go through the permission request.
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        mList.getChildAt(0).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A library whose provider gives no file path (here no cursor at all) leaves the photo as it was. */
    @Test
    public void libraryPickWithoutAFileUploadsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mList.getChildAt(0).performClick();
        // Item 0 of the photo-source dialog is the library.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent library = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        // Nothing is registered to answer this content URI, so the activity can resolve no file
        // path from it.
        shadowOf(mActivity).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos/images/1")));
        // Idles so that any upload the result could start would already be recorded before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Backend.start().stored("uploads").size());
    }
}
