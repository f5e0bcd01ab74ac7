/*
 * Lets the user annotate a captured photo and upload the result. onCreate decodes the image named
 * by the capturedImageFilePath extra into the edit view and builds a row of colour brushes from a
 * JSON palette. The type, draw and sticker controls switch the edit view into a mode and retitle
 * the action-bar item to DONE. That title is the shared state behind a two-step flow: DONE
 * finishes the current edit, and UPLOAD sends the edited bitmap as a PNG multipart part and
 * reports the server's answer in a dialog.
 */
package com.jalmevia.master.ui.fancam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFArt;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFFanCamEditView;
import com.jalmevia.master.util.SFUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFFanCamPhotoEditActivity extends SFBaseActivity {

    @BindView(R.id.fanCamEditView)
    SFFanCamEditView mEditView;

    @BindView(R.id.drawControlsContainer)
    View mDrawControlsContainer;

    @BindView(R.id.colorPaletteContainer)
    LinearLayout mColorPaletteContainer;

    @BindView(R.id.editControlsContainer)
    View mEditControlsContainer;

    @BindView(R.id.togglePenView)
    View mTogglePenView;

    @BindView(R.id.toggleEraserView)
    View mToggleEraserView;

    /**
     * Each entry becomes one brush whose tag is the string and whose fill is Color.parseColor of
     * it; an entry parseColor rejects is skipped by the catch in updateColorPaletteView.
     */
    private String mColorPaletteString = "[\"#ffffff\",\"#000000\",\"#ff0000\",\"#93283e\",\"#ff9600\",\"#fff600\",\"#ccd721\",\"#226f1c\",\"#00ff24\",\"#00ffc0\",\"#1c2b86\",\"#0048ff\",\"#1c7774\",\"#00d2ff\",\"#ea00ff\",\"#ec008c\",\"#dcc2ea\",\"#dcc2ea\",\"#ff9dd7\",\"#a25a33\",\"#d6d6d6\"]";

    /**
     * Stays null when the extra is absent or the file cannot be decoded.
     */
    private Bitmap mCapturedBitmap;
    private String capturedImageFilePath;

    private MenuItem mUploadMenuItem;

    /**
     * The single brush currently drawn at the larger size with the thick stroke; null until the
     * first selection, which unselectOldBrush checks for.
     */
    private ImageButton mSelectedBrush;

    /**
     * Colour re-applied by the pen toggle; it starts as the "#ffffff" entry and then follows every
     * brush click, including a brush tagged "erase".
     */
    private String mLastSelectedColor;

    /**
     * Created once here and shown for the whole upload; back cancels it, and both upload callbacks
     * dismiss it while the screen is open.
     */
    private ProgressDialog mUploadProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam_edit);
        // Binding must follow setContentView so the @BindView fields find their views; every later
        // handler assumes these fields are set.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        if (getIntent().hasExtra("capturedImageFilePath")) {
            capturedImageFilePath = getIntent().getStringExtra("capturedImageFilePath");

            // decodeFile reads the whole file at full size; no sampling is applied.
            mCapturedBitmap = getThumbnail(capturedImageFilePath);
            mEditView.setImageBitmap(mCapturedBitmap);
        }

        JSONArray colorPalette = null;
        try {
            colorPalette = new JSONArray(mColorPaletteString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Building the brushes also selects the white one, so a pen colour exists before the user
        // taps anything.
        updateColorPaletteView(colorPalette);

        mUploadProgressDialog = new ProgressDialog(this);
        mUploadProgressDialog.setMessage("Uploading Image...");
        // Indeterminate because the upload reports no progress; only a spinner with the message is
        // shown.
        mUploadProgressDialog.setIndeterminate(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * BitmapFactory.decodeFile returns null rather than throwing when the file is missing or
     * unreadable; any other exception is logged with an empty tag, and null is returned.
     */
    public Bitmap getThumbnail(String filePathToThumbnail) {
        Bitmap thumbnail = null;

        try {
            thumbnail = BitmapFactory.decodeFile(filePathToThumbnail);
        } catch (Exception ex) {
            Log.e("", ex.getMessage());
        }

        return thumbnail;
    }

    /**
     * Rebuilds the brush row from scratch by removing old buttons first, so calling it again does
     * not duplicate brushes.
     */
    private void updateColorPaletteView(JSONArray colorPalette) {
        if (mColorPaletteContainer != null) {
            mColorPaletteContainer.removeAllViews();

            for (int i = 0; i < colorPalette.length(); i++) {
                try {
                    String color = colorPalette.optString(i);

                    ImageButton brush = new ImageButton(mContext);
                    LinearLayout.LayoutParams params = getBrushLayoutParams(SFUtils.dp2px(mContext, 30));
                    // This overrides the CENTER_VERTICAL gravity set by getBrushLayoutParams, but
                    // only for the first layout. Selecting or unselecting a brush replaces its
                    // params and brings back CENTER_VERTICAL.
                    params.gravity = Gravity.CENTER;

                    brush.setLayoutParams(params);
                    // The tag carries the colour string, so the shared click listener reads the
                    // colour back from the tapped view without a lookup table.
                    brush.setTag(color);
                    brush.setOnClickListener(brushOnClickListener);

                    // mutate() gives each brush its own state, so its fill and stroke do not
                    // reach the other brushes drawn from the same resource.
                    GradientDrawable bgShape = (GradientDrawable) getResources().getDrawable(R.drawable.brush_bordered).mutate();

                    // The stroke is 5 units for the preselected white brush and 2 units for the
                    // rest, the same widths selectNewBrush and unselectOldBrush apply later.
                    bgShape.setColor(Color.parseColor(color));
                    brush.setBackground(bgShape);

                    // The match ignores case. If several entries match, the last one processed
                    // stays selected, because each selectNewBrush call shrinks the previous brush.
                    if (color.equalsIgnoreCase("#ffffff")) {
                        mLastSelectedColor = color;
                        bgShape.setStroke(SFUtils.dp2px(mContext, 5), Color.WHITE);
                        selectNewBrush(brush);
                    } else {
                        bgShape.setStroke(SFUtils.dp2px(mContext, 2), Color.WHITE);
                    }

                    mColorPaletteContainer.addView(brush);

                } catch (Exception ex) {
                    // A failing entry is printed and skipped, and the remaining brushes are still
                    // added.
                    ex.printStackTrace();
                }
            }
        }
    }

    private View.OnClickListener brushOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting first makes the tapped brush the highlighted one before its colour is
            // applied to the edit view.
            selectNewBrush(v);

            String color = v.getTag().toString();
            mLastSelectedColor = color;

            // A tag of "erase" in any case switches the edit view to erasing; every other tag is
            // passed on as a colour string.
            if (color.equalsIgnoreCase("erase")) {
                mEditView.handleEraseButton();
            } else {
                mEditView.handleColorPick(color);
            }
        }
    };

    /**
     * Returns the highlighted brush to the 30-unit size and 2-unit stroke; does nothing when no
     * brush is selected.
     */
    private void unselectOldBrush() {
        if (mSelectedBrush == null) {
            return;
        }

        int unselectedDimension = SFUtils.dp2px(mContext, 30);
        mSelectedBrush.setLayoutParams(getBrushLayoutParams(unselectedDimension));

        // The background is the GradientDrawable set in updateColorPaletteView, so the stroke
        // change acts on the same shape whose fill holds the colour.
        GradientDrawable btnShape = (GradientDrawable) mSelectedBrush.getBackground();
        btnShape.setStroke(SFUtils.dp2px(mContext, 2), Color.WHITE);
    }

    private void selectNewBrush(View v) {
        // The old brush must be shrunk before mSelectedBrush is replaced, or the reference to it
        // is lost and two brushes stay enlarged. Example: tapping red while white is selected
        // returns white to 30 units with a 2-unit stroke, then grows red to 36 with a 5-unit
        // stroke.
        unselectOldBrush();

        mSelectedBrush = (ImageButton) v;

        int selectedDimension = SFUtils.dp2px(mContext, 36);
        mSelectedBrush.setLayoutParams(getBrushLayoutParams(selectedDimension));

        GradientDrawable btnShape = (GradientDrawable) mSelectedBrush.getBackground();
        btnShape.setStroke(SFUtils.dp2px(mContext, 5), Color.WHITE);
    }

    /**
     * Builds square params of the given size with 6-unit side margins; the weight of 1.0 lets the
     * container share spare space equally among brushes.
     */
    private LinearLayout.LayoutParams getBrushLayoutParams(int dimension) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension, 1.0f);

        params.gravity = Gravity.CENTER_VERTICAL;
        int margin = SFUtils.dp2px(mContext, 6);
        params.setMargins(margin, 0, margin, 0);

        return params;
    }

    @OnClick(R.id.toggleTypeView)
    public void toggleTypeViewButtonClicked(View v) {
        // Typing hides both control rows. Setting the title to DONE arms the first step of the
        // menu flow; mUploadMenuItem is set only in onCreateOptionsMenu, so these handlers need
        // the menu to exist.
        mDrawControlsContainer.setVisibility(View.INVISIBLE);
        mEditControlsContainer.setVisibility(View.INVISIBLE);

        mEditView.startTyping();
        mUploadMenuItem.setTitle("DONE");
    }

    @OnClick(R.id.toggleDrawView)
    public void toggleDrawViewButtonClicked(View v) {
        // Drawing shows the draw row, which holds the palette, pen and eraser, and hides the edit
        // row.
        mDrawControlsContainer.setVisibility(View.VISIBLE);
        mEditControlsContainer.setVisibility(View.INVISIBLE);

        mEditView.startNewDrawing();
        mUploadMenuItem.setTitle("DONE");
    }

    @OnClick(R.id.toggleStickerView)
    public void toggleStickerViewButtonClicked(View v) {
        Intent artIntent = new Intent(mActivity, SFFanCamArtActivity.class);
        // onActivityResult matches request code 6 and reads the chosen art from the
        // EXTRA_FAN_CAM_ART extra.
        startActivityForResult(artIntent, 6);
    }

    @OnClick(R.id.togglePenView)
    public void togglePenViewButtonClicked(View v) {
        // Re-applies the last brush colour, leaving eraser mode for drawing with the colour last
        // picked.
        mEditView.handleColorPick(mLastSelectedColor);
    }

    @OnClick(R.id.toggleEraserView)
    public void toggleEraseViewButtonClicked(View v) {
        mEditView.handleEraseButton();
    }

    /**
     * Edits the two views' existing layout params in place, setting the selected view to 80 units
     * square and the other to 60 units square.
     */
    private void selectDrawViewComponent(View selectedView, View inactiveView) {
        int selectedDimension = SFUtils.dp2px(mContext, 80);

        selectedView.getLayoutParams().height = selectedDimension;
        selectedView.getLayoutParams().width = selectedDimension;

        int inactiveDimension = SFUtils.dp2px(mContext, 60);

        inactiveView.getLayoutParams().height = inactiveDimension;
        inactiveView.getLayoutParams().width = inactiveDimension;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no intent is ignored before the request code is checked, and the result
        // code is never read, so the presence of the extra alone decides.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 6:
                if (data.hasExtra("EXTRA_FAN_CAM_ART")) {
                    mDrawControlsContainer.setVisibility(View.INVISIBLE);
                    mEditControlsContainer.setVisibility(View.INVISIBLE);

                    String pickedArt = data.getStringExtra("EXTRA_FAN_CAM_ART");
                    // The extra holds the picked art as JSON text, which Gson turns back into an
                    // SFArt for the edit view.
                    SFArt art = new Gson().fromJson(pickedArt, SFArt.class);

                    mEditView.setArt(art);
                    mUploadMenuItem.setTitle("DONE");
                }

                break;
        }
    }

    /**
     * Returns the bitmap's PNG-encoded bytes; PNG is lossless, so the encoder ignores the quality
     * argument of 70.
     */
    public byte[] getPngBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Writes the bitmap as PNG into FanCamImages/thumbnails under the external storage root,
     * creating the folder if needed. It registers the file with MediaStore and points
     * capturedImageFilePath at it, returning false and logging on any exception.
     */
    private boolean saveImageToExternalStorage(Bitmap finalBitmap) {


        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fullPath = root + "/FanCamImages/thumbnails";
        try {
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name has one-second resolution, so two saves within the same second give the
            // same path; createNewFile then returns false and the stream rewrites that file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + ".jpg";
            File file = new File(fullPath, imageFileName);
            file.createNewFile();

            OutputStream fout = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());

            capturedImageFilePath = file.getAbsolutePath();

            Log.d("mCurrentPhotoPath", capturedImageFilePath);

            return true;

        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from doubling if the menu is rebuilt; mUploadMenuItem then
        // refers to the item the mode handlers retitle.
        menu.clear();

        getMenuInflater().inflate(R.menu.menu_fan_cam_edit, menu);
        mUploadMenuItem = menu.findItem(R.id.action_upload);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_upload:

                // The item's title tells whether an edit is in progress ("DONE") or the image is ready ("UPLOAD")
                if (item.getTitle().toString().equalsIgnoreCase("DONE")) {
                    // Retitling first means the next tap takes the UPLOAD branch. Hiding the draw
                    // row and showing the edit row lets another mode or the upload follow.
                    item.setTitle("UPLOAD");
                    mDrawControlsContainer.setVisibility(View.INVISIBLE);
                    mEditControlsContainer.setVisibility(View.VISIBLE);

                    mEditView.finishedEditing();

                } else if (item.getTitle().toString().equalsIgnoreCase("UPLOAD")) {
                    uploadImage(mEditView.getEditedBitmap());
                }

                // True is returned even when the title matches neither branch, so such a tap is
                // consumed without any action.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void uploadImage(Bitmap bitmapImage) {
        // The spinner is shown before the request is queued; the callback runs later and is the
        // only place it is dismissed.
        mUploadProgressDialog.show();

        final byte[] imageByteArray = getPngBytesFromBitmap(bitmapImage);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), imageByteArray);

        // The image goes out as multipart form field "media" with file name media.png and type
        // image/png.
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("media", "media.png", requestFile);

        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).addFanCamImage(photoPart);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                // A screen the user has left has no window to show a dialog in; back has already
                // closed the spinner.
                if (isFinishing()) {
                    return;
                }

                if (response.isSuccessful()) {

                    try {
                        // The body is parsed only to confirm it is JSON. If the parse throws, the
                        // exception is printed and no success dialog appears, though the spinner
                        // is still dismissed below.
                        String fullString = response.body().string();
                        JSONObject jsonObject = new JSONObject(fullString);

                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Your post has been successfully uploaded and is waiting to be approved.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int id) {
                                // Confirming the success dialog closes the editor and drops the
                                // edits.
                                mActivity.finish();
                            }
                        });

                        builder.create().show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        String fullString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(fullString);

                        // optString gives an empty string when the field is missing, and that
                        // empty message is still shown; only "ok" in any case suppresses the
                        // dialog.
                        String message = jsonObject.optString("message");

                        if (!message.equalsIgnoreCase("ok")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, final int id) {

                                }
                            });

                            builder.create().show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Placed after both branches so the spinner closes even when reading or parsing
                // the response throws.
                mUploadProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                mUploadProgressDialog.dismiss();
                Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, so unsaved edits are dropped without a prompt.
        finish();
    }

}
