package com.jalmevia.master.ui.misc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.gson.GsonBuilder;
import com.google.zxing.Result;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.orhanobut.logger.Logger;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scans QR codes with the camera (the menu starts it once the camera is allowed, with the module
 * as JSON in EXTRA_MODULE). Each scanned text goes to the server, whose answer is shown in a
 * dialog; closing the dialog scans again.
 */
public class SFQRScannerActivity extends SFBaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().hasExtra("EXTRA_MODULE")) {
            SFModule module = new GsonBuilder().create().fromJson(getIntent().getStringExtra("EXTRA_MODULE"), SFModule.class);
            if (module != null && module.getDisplayName() != null && module.getDisplayName().length() > 0)
                getSupportActionBar().setTitle(module.getDisplayName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * Called by the scanner view with a code it read; the preview stays paused until the answer's
     * dialog is closed.
     */
    @Override
    public void handleResult(Result result) {
        Logger.d("QR scan", result.getText());
        SFApiUtils.getSecureService(mActivity).scanModule(result.getText()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse response", response.toString());
                String message = "";
                try {
                    if (response.isSuccessful()) {
                        // data[0] is the scanned code's entry: its title and message.
                        JSONObject code = new JSONObject(response.body().string()).optJSONArray("data").optJSONObject(0);
                        message = code.optString("title") + "\n" + code.optString("message");
                    } else {
                        message = new JSONObject(response.errorBody().string()).optString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAnswer(message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure response", t.toString());
                showAnswer("Something went wrong. Please try again later.");
            }
        });
    }

    private void showAnswer(String message) {
        // A screen closed while the answer was on its way shows no dialog.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mScannerView.resumeCameraPreview(SFQRScannerActivity.this);
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
