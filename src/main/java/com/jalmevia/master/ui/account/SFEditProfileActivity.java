/*
 * Builds a screen where the signed-in user edits profile fields and changes the profile photo.
 * onCreate reads the current network and user from preferences, builds a list header that shows
 * the photo, then loadUserMetaData groups SFUserMeta rows into sections stored in
 * mUserMetaListItems, which feeds a sectioned adapter. Tapping a row opens a picker of that row's
 * options and writes the choice back into the row; saving reads every value back by fixed section
 * and row position and sends them through the secure API service. Tapping the header checks camera
 * and storage permissions, then lets the user pick or capture an image, which is shown in the
 * header and uploaded as a multipart PNG. The section order built in loadUserMetaData must match
 * the indexes that saveButtonClicked reads.
 */
package com.jalmevia.master.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFEditProfileAdapter;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.models.SFUserMeta;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SFEditProfileActivity extends SFBaseActivity
{
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
     * must use this same constant.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * These four views are filled in by ButterKnife.bind in onCreate and cleared to null by the
     * binding's unbind.
     */
    @BindView(android.R.id.list) PinnedHeaderListView mListView;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;
    @BindView(R.id.saveButton) Button mSaveButton;

    /**
     * Created once on the first setupUI call and reused on later calls, so its click listener is
     * attached only once.
     */
    private View mHeaderView;
    /**
     * Holds the image picked or captured on this screen; when it is non-null, setupUI shows it
     * instead of the user's remote picture.
     */
    private Bitmap mProfilePhotoBitmap;
    private SFEditProfileAdapter mAdapter;
    /**
     * Section 0 holds the username row, section 1 holds name, email, phone, address and zip in
     * that order, and an optional section 2 holds the user's extra meta rows.
     */
    private ArrayList<List<SFUserMeta>> mUserMetaListItems;

    private SFUser        mCurrentUser;
    private SFNetwork     mCurrentNetwork;

    /**
     * Shown when an upload starts and dismissed in both the response and failure callbacks.
     */
    private ProgressDialog mUploadProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Must run after setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor( android.R.color.black, android.R.color.black );

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        // Tints the indeterminate spinner with the brand colour, using SRC_ATOP so the colour
        // replaces the drawable's own.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        // The user must be loaded before setupUI and loadUserMetaData, which both read from
        // mCurrentUser; the network may be null, which loadUserMetaData handles.
        mCurrentNetwork = SFPreferences.getCurrentNetwork(mActivity);
        mCurrentUser = SFPreferences.getCurrentUser(mContext);
        setupUI();

        mUploadProgressDialog = new ProgressDialog(this);
        mUploadProgressDialog.setMessage("Uploading Image...");
        mUploadProgressDialog.setIndeterminate(true);

        // Builds the sections and attaches the adapter; setupUI has already added the header, so
        // the header comes before the rows.
        loadUserMetaData();
    }

    /**
     * Called again after every new photo; the null and header-count guards mean repeated calls
     * only refresh the image.
     */
    private void setupUI()
    {
        setupBrandColorUI();

        if (mHeaderView == null) {
            mHeaderView = getLayoutInflater().inflate(R.layout.container_edit_profile_header, mListView, false);

            mHeaderView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Both camera and storage permission must be granted before the picture dialog
                    // opens; otherwise permission is requested.
                    if (isCameraAuthorized()) {
                        showPictureDialog();
                    }
                    else {
                        requestCameraAccess();
                    }
                }
            });
        }

        ImageView profileImageView = mHeaderView.findViewById(R.id.profileImageView);

        // A local bitmap wins over the remote URL; when neither is available, the image view keeps
        // whatever its layout sets.
        if (mProfilePhotoBitmap != null) {
            Glide.with(mContext)
                .load(mProfilePhotoBitmap)
                .apply(RequestOptions.circleCropTransform())
                .into(profileImageView);
        }
        else {
            String profileImageSrc = mCurrentUser.getProfilePicMedium();
            if (profileImageSrc != null && profileImageSrc.length() > 0) {
                Glide.with(mContext)
                    .load(profileImageSrc)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImageView);
            }
        }

        if (mListView.getHeaderViewsCount() == 0) {
            // Passing false makes the header non-selectable as a list item, so taps reach only the
            // header's own click listener; the count check keeps it from being added twice.
            mListView.addHeaderView(mHeaderView, null, false);
        }
    }

    private void setupBrandColorUI()
    {
        int primaryColor = SFBrand.getPrimaryColor(mContext);

        GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        // Fills the button shape with the brand colour, sets a zero-width stroke and uses opaque
        // white text.
        background.setColor(primaryColor);
        background.setStroke(0, 0);
        mSaveButton.setBackground(background);
        mSaveButton.setTextColor(Color.WHITE);
    }

    /**
     * Each row uses one text for name, label and placeholder, and takes its value from the current
     * user.
     */
    private void loadUserMetaData()
    {
        // username
        List<SFUserMeta> listItems = new ArrayList<>();

        SFUserMeta listItem = new SFUserMeta();
        listItem.setName("Username");
        listItem.setLabel("Username");
        listItem.setPlaceholder("Username");
        listItem.setValue(mCurrentUser.getUsername());
        listItems.add(listItem);

        ArrayList<List<SFUserMeta>> groups = new ArrayList<>();
        groups.add(listItems);

        // name, email address, phone number, address and zip code
        listItems = new ArrayList<>();

        listItem = new SFUserMeta();
        listItem.setName("Name");
        listItem.setLabel("Name");
        listItem.setPlaceholder("Name");
        listItem.setValue(mCurrentUser.getName());
        listItems.add(listItem);

        // A null network becomes an empty id, so the comparison below cannot throw and the default
        // placeholder is used.
        String nid = mCurrentNetwork != null ? mCurrentNetwork.getNid() : "";

        listItem = new SFUserMeta();
        listItem.setName("Email Address");
        listItem.setLabel("Email Address");
        // Only the network id "616" gets the student-email placeholder; any other id, or no
        // network, gets the plain label.
        if (nid.equalsIgnoreCase("616")) {
            listItem.setPlaceholder("If student, use student email address");
        }
        else {
            listItem.setPlaceholder("Email Address");
        }
        listItem.setValue(mCurrentUser.getEmail());
        listItems.add(listItem);

        listItem = new SFUserMeta();
        listItem.setName("Phone Number");
        listItem.setLabel("Phone Number");
        listItem.setPlaceholder("Phone Number");
        listItem.setValue(mCurrentUser.getPhone());
        listItems.add(listItem);

        listItem = new SFUserMeta();
        listItem.setName("Address");
        listItem.setLabel("Address");
        listItem.setPlaceholder("Address");
        listItem.setValue(mCurrentUser.getAddress());
        listItems.add(listItem);

        listItem = new SFUserMeta();
        listItem.setName("Zip Code");
        listItem.setLabel("Zip Code");
        listItem.setPlaceholder("Zip Code");
        listItem.setValue(mCurrentUser.getZip());
        listItems.add(listItem);

        groups.add(listItems);

        // Extra user meta
        mUserMetaListItems = groups;
        // The extra meta list becomes the third section only when the user has one; with no extra
        // meta, the save code sends an empty meta string.
        if (mCurrentUser.getUserMeta() != null) {
            mUserMetaListItems.add(mCurrentUser.getUserMeta());
        }

        queryAdapterView();
    }


    protected void queryAdapterView()
    {
        // With no sections, no adapter is attached and item clicks stay unwired.
        if (mUserMetaListItems == null || mUserMetaListItems.size() == 0) {
            return;
        }

        // Attach the adapter to a PinnedHeaderListView
        mAdapter = new SFEditProfileAdapter(mActivity, mUserMetaListItems);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Shows the row's options in a dialog titled with its label; picking index which stores
     * options.get(which) as the row's value, and notifyDataSetChanged redraws the list with it.
     */
    protected void editProfileListItemClicked(SFEditProfileAdapter adapter, int section, int position)
    {
        final SFUserMeta userMeta = (SFUserMeta) adapter.getItem(section, position);
        final List<String> options = userMeta.getOptions();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle(userMeta.getLabel())
            .setItems(options.toArray(new CharSequence[userMeta.getOptions().size()]), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    userMeta.setValue(options.get(which));
                    mAdapter.notifyDataSetChanged();
                }
            });
        builder.create().show();
    }

    /**
     * Returns "" when the index is past the end of the list, or when the value is null, empty or
     * the text "null" in any case; for example, a stored "NULL" gives "", and "12345" is returned
     * unchanged.
     */
    private String getUserMetaValue(List<SFUserMeta> listItems, int index)
    {
        if (listItems != null && listItems.size() > index) {
            SFUserMeta userMeta = listItems.get(index);
            String val = userMeta.getValue();
            return ( val != null && val.length() > 0 && !val.equalsIgnoreCase("null") ) ? val : "";
        }
        return "";
    }


    @OnClick(R.id.saveButton)
    public void saveButtonClicked(final View sender)
    {
        // The button is disabled and dimmed to 0.7 alpha so it cannot send a second request; both
        // callbacks restore it to enabled at full alpha.
        mSaveButton.setEnabled(false);
        mSaveButton.setAlpha( (float) 0.7 );

        // username
        List<SFUserMeta> userDetailsList = mUserMetaListItems.get(0);
        String username = getUserMetaValue(userDetailsList, 0);

        // name, email address, phone number, address and zip code
        userDetailsList = mUserMetaListItems.get(1);
        String name = getUserMetaValue(userDetailsList, 0);
        String email = getUserMetaValue(userDetailsList, 1);
        String phone = getUserMetaValue(userDetailsList, 2);
        String address = getUserMetaValue(userDetailsList, 3);
        String zip = getUserMetaValue(userDetailsList, 4);

        // Extra user meta
        String metaStr = "";
        // Extra meta becomes a JSON object keyed by row name; null rows and rows without a name
        // are skipped, and null or "null" values become "". For example, rows size=M and team=null
        // give {"size":"M","team":""}. A repeated name keeps the last value, since put replaces
        // it.
        if (mUserMetaListItems.size() > 2) {
            userDetailsList = mUserMetaListItems.get(2);
            JSONObject jsonObj = new JSONObject();
            for (SFUserMeta userMeta: userDetailsList) {
                if (userMeta == null)
                    continue;
                
                String valueStr = "";
                if (userMeta.getValue() != null && !userMeta.getValue().equalsIgnoreCase("null"))
                {
                    valueStr = userMeta.getValue();
                }
                try {
                    if (userMeta.getName() != null) {
                        jsonObj.put(userMeta.getName(), valueStr);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            metaStr = jsonObj.toString();
        }

        // The call is enqueued, so this method returns at once and the button stays disabled until
        // one of the callbacks runs.
        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).editUserProfile(username, name, email, phone, address, zip, metaStr);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                // Any message other than "ok" is shown in an alert; a body that is not JSON is
                // only logged, and the result is still set to OK.
                if (response.isSuccessful()) {
                    try {
                        String jsonStr = response.body().string();
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String message = jsonObj.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.create().show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent data = new Intent();
                    // Only sets the result; the screen stays open, and the caller receives this
                    // result once the user leaves.
                    setResult(Activity.RESULT_OK, data);
                }
                else {
                    try {
                        // Error bodies are parsed the same way, so a server message is shown,
                        // while a non-JSON body is only logged.
                        String jsonStr = response.errorBody().string();
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String message = jsonObj.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {

                                }
                            });
                            builder.create().show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after either branch, so the user can try again after a rejected save.
                mSaveButton.setEnabled(true);
                mSaveButton.setAlpha( (float) 1.0 );
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                // A network failure only logs; no alert is shown before the button is re-enabled.
                mSaveButton.setEnabled(true);
                mSaveButton.setAlpha( (float) 1.0 );
            }
        });
    }

    /**
     * Cross-fades the list and the spinner container over the system short animation time; each
     * view's visibility is set when the fade starts and again when it ends.
     */
    public void showProgress(final boolean show)
    {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate()
            .setDuration(shortAnimTime)
            .alpha(show ? 0 : 1)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                }
            });

        mProgressIndicatorContainer.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
        mProgressIndicatorContainer.animate()
            .setDuration(shortAnimTime)
            .alpha( show ? 1 : 0 )
            .setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                }
            });
    }

    /**
     * Both permissions are needed, because the capture flow also writes the image to external
     * storage.
     */
    private boolean isCameraAuthorized()
    {
        int cameraPerm = ActivityCompat.checkSelfPermission(mContext, CAMERA);
        int storagePerm = ActivityCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);

        return cameraPerm == PackageManager.PERMISSION_GRANTED && storagePerm == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraAccess()
    {
        // Checks only the camera permission's rationale flag, even though storage is requested
        // too.
        boolean shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            // On this path the user sees a toast before the request below.
            Toast.makeText(mContext, "We need access to your camera to take a profile picture.", Toast.LENGTH_SHORT).show();
            Log.i("", "Displaying permission rationale to provide additional context.");
        }
        Log.i("", "Requesting permission");
        // Asks for both permissions in one request; the outcome arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(mActivity, new String[] {CAMERA, WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void showPictureDialog()
    {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Change Profile Picture");
        String[] pictureDialogItems = {
            "Choose From Library",
            "Take Photo" };
        pictureDialog.setItems(pictureDialogItems,
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The item index follows the array order: 0 picks from the gallery and 1 opens
                    // the camera.
                    switch (which) {
                        case 0:
                            choosePhotoFromGallery();
                            break;
                        case 1:
                            takePhotoFromCamera();
                            break;
                    }
                }
            });
        pictureDialog.show();
    }

    public void choosePhotoFromGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 11 marks a gallery pick in onActivityResult.
        startActivityForResult(intent, 11);
    }

    private void takePhotoFromCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 12 marks a camera capture; with no output URI, the camera returns a small
        // bitmap in the "data" extra.
        startActivityForResult(intent, 12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from any request returns here before the data is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            Uri contentUri = data.getData();
            String[] projection = { MediaStore.Images.Media.DATA };
            // Turns the picked content URI into a file path through the DATA column, then decodes
            // that file at full size. A provider with no cursor or no path gives no bitmap, and
            // nothing is uploaded.
            Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
            String imageFilePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imageFilePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
                cursor.close();
            }

            mProfilePhotoBitmap = imageFilePath != null ? BitmapFactory.decodeFile(imageFilePath) : null;

            // The upload starts in the background while setupUI shows the new bitmap in the header
            // right away.
            if (mProfilePhotoBitmap != null) {
                uploadProfileImage(mProfilePhotoBitmap);
                setupUI();
            }
        }
        else if (requestCode == 12) {
            Uri contentUri = data.getData();
            // Codes 12 and 13 both read the bitmap from the "data" extra, save a copy to storage,
            // upload it and refresh the header.
            mProfilePhotoBitmap = (Bitmap) data.getExtras().get("data");

            saveImage(mProfilePhotoBitmap);
            uploadProfileImage(mProfilePhotoBitmap);

            setupUI();
        }
        else if (requestCode == 13) {
            Bundle extras = data.getExtras();
            mProfilePhotoBitmap = (Bitmap) data.getExtras().get("data");

            saveImage(mProfilePhotoBitmap);
            uploadProfileImage(mProfilePhotoBitmap);

            setupUI();
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 40 has no effect. It
     * writes the bytes to a file named after the current time in milliseconds inside a "superfan"
     * folder on external storage, and returns its absolute path, or "" if an IOException occurs.
     */
    public String saveImage(Bitmap myBitmap)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

        File imageDirectory = new File(Environment.getExternalStorageDirectory(), "superfan");

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        try
        {
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Asks the media scanner to index the new file so gallery apps can list it.
                MediaScannerConnection.scanFile(this, new String[]{f.getPath()}, new String[]{"image/png"}, null);
            } finally {
                fo.close();
            }

            Log.d("TAG", "File Saved::--->" + f.getAbsolutePath());

            return f.getAbsolutePath();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Requests a square 256 by 256 crop of the given image with return-data set, so the result
     * comes back as a bitmap in the "data" extra under request code 13; a toast is shown when no
     * app handles the crop intent.
     */
    private void performCrop(Uri pictureUri)
    {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(pictureUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, 13);
        }
        catch (ActivityNotFoundException anfe) {
            String message = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns the raw PNG-compressed bytes of the bitmap; no Base64 text is produced.
     */
    public byte[] getPngBytesFromBitmap(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);

        return stream.toByteArray();
    }

    /**
     * Sends the image as a multipart form field "profile_pic" with file name "profile_pic.png" and
     * type image/png; the progress dialog blocks the screen until a callback dismisses it.
     */
    private void uploadProfileImage(Bitmap photoBitmap)
    {
        mUploadProgressDialog.show();

        byte[] imageBytes = getPngBytesFromBitmap(photoBitmap);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), imageBytes);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("profile_pic", "profile_pic.png", requestFile);

        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).uploadProfileImage(photo);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                // Uses the same message handling as the profile save, but sets no activity result.
                if (response.isSuccessful()) {
                    try {
                        String jsonStr = response.body().string();
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String message = jsonObj.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        String jsonStr = response.errorBody().string();
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String message = jsonObj.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {

                                }
                            });
                            builder.create().show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dismissed after both the success and error branches, so an alert shown above
                // stays after the dialog closes.
                mUploadProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                mUploadProgressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Only forwards to the base class.
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults)
    {
        // Whatever the result, both permissions are checked again instead of reading grantResults;
        // the picture dialog opens only when both are granted, and a denial does nothing.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_REQUEST_CODE: {
                if (isCameraAuthorized()) {
                    showPictureDialog();
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId();
        // The action bar's up arrow closes the screen with whatever result was set.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed()
    {
        // Closes the screen directly, keeping any result set by a successful save.
        finish();
    }

    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            // addHeaderView wraps the list's adapter in a HeaderViewListAdapter, so the wrapped
            // adapter is unwrapped to look up the row by section and position.
            SFEditProfileAdapter adapter = (SFEditProfileAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();

            editProfileListItemClicked(adapter, section, position);
        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

        }
    };

}
