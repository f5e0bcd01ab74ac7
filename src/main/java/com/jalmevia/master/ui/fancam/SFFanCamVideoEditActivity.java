/*
 * Loops the video at the path in the capturedVideoFilePath extra and uploads it from the menu's
 * upload action. onCreate prepares the player and a progress dialog. uploadVideo shows the dialog,
 * sends the file as the multipart part "media" and enqueues the call. The response callback
 * dismisses the dialog and shows either the success message, whose OK closes the screen, or the
 * server's error message. A network failure only dismisses the dialog and logs.
 */
package com.jalmevia.master.ui.fancam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.VideoView;

import com.jalmevia.master.R;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the video just recorded (extra capturedVideoFilePath) in a loop; UPLOAD sends it as the
 * multipart part "media" and reports the server's answer in a dialog.
 */
public class SFFanCamVideoEditActivity extends SFBaseActivity {

    private File mVideoFile;
    private ProgressDialog mUploadProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam_video_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // The extra must be present, since a null path makes the File constructor throw before the
        // screen shows.
        mVideoFile = new File(getIntent().getStringExtra("capturedVideoFilePath"));
        final VideoView videoView = findViewById(R.id.fanCamVideoView);
        videoView.setVideoURI(Uri.fromFile(mVideoFile));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the prepared player, so playback restarts each time it ends.
                mp.setLooping(true);
                videoView.start();
            }
        });

        mUploadProgressDialog = new ProgressDialog(this);
        mUploadProgressDialog.setMessage("Uploading Video...");
        // Indeterminate, since the upload reports no byte progress.
        mUploadProgressDialog.setIndeterminate(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the action_upload item handled below.
        getMenuInflater().inflate(R.menu.menu_fan_cam_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_upload:
                uploadVideo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * On success the dialog's OK closes the screen; on an error the server's message is shown.
     */
    private void uploadVideo() {
        mUploadProgressDialog.show();
        // The body reads the file when the request is sent, labelled as video/mp4.
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), mVideoFile);
        // The part name is "media" and the filename is the file's own name, e.g. VID_….mp4.
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("media", mVideoFile.getName(), requestFile);

        // The request carries only this one part.
        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).addFanCamImage(videoPart);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse response", response.toString());
                // The progress dialog is dismissed before any result is built, so it closes even
                // if parsing fails below.
                mUploadProgressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                try {
                    // Only on success does OK finish the screen; after an error the screen stays
                    // open for another try.
                    if (response.isSuccessful()) {
                        builder.setMessage("Your post has been successfully uploaded and is waiting to be approved.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                    } else {
                        // The error body is read as JSON and its "message" is shown, or an empty
                        // message if there is none. A body that is not JSON throws and is caught,
                        // so no dialog appears.
                        builder.setMessage(new JSONObject(response.errorBody().string()).optString("message"));
                        builder.setPositiveButton("OK", null);
                    }
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure response", t.toString());
                // After a network failure the user only sees the progress dialog close, with no
                // message.
                mUploadProgressDialog.dismiss();
            }
        });
    }
}
