/*
 * Sticker picker that requests the current network's fan cam art for the "android" platform and
 * fills a grid with it once the answer arrives. onCreate sets up the grid and its tap handler,
 * then starts the asynchronous request. A successful response parses data[0] into SFArt items and
 * sets the adapter. A tap serialises the tapped item, sets RESULT_OK and finishes. An error status
 * shows a toast with the code, while parse errors and network failures are only logged and leave
 * the grid empty.
 */
package com.jalmevia.master.ui.fancam;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFArt;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFSquareImageView;
import com.jalmevia.master.util.SFPreferences;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sticker picker: a grid of the network's fan cam art. A tap returns the chosen SFArt as JSON in
 * EXTRA_FAN_CAM_ART.
 */
public class SFFanCamArtActivity extends SFBaseActivity {

    private GridView mArtGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam_art);
        // The up arrow comes back as android.R.id.home in onOptionsItemSelected, which closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        mArtGridView = findViewById(R.id.artGridView);
        mArtGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The item is the tapped SFArt. A plain Gson writes all its fields, unlike the
                // parsing below, which reads only @Expose fields.
                result.putExtra("EXTRA_FAN_CAM_ART", new Gson().toJson(parent.getItemAtPosition(position)));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        getFanCamArt();
    }

    /**
     * Reads data[0] as the list of art and shows each as a square tile.
     */
    private void getFanCamArt() {
        // The art requested is the art for the network currently stored in preferences.
        String nid = SFPreferences.getCurrentNetwork(mContext).getNid();
        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getFanCamArt(nid, "android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse response", response.toString());
                // On a non-2xx status the toast shows the code and the grid stays empty.
                if (!response.isSuccessful()) {
                    Toast.makeText(mActivity, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The body can be read only once. A missing data array or first element fails
                    // further on and is caught below, leaving the grid empty.
                    JSONObject jsonObj = new JSONObject(response.body().string());
                    // Only fields marked @Expose are filled in each SFArt.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    // The expected shape is {"data": [[art, ...], ...]}; only the first inner
                    // array is shown.
                    List<SFArt> art = gson.fromJson(jsonObj.optJSONArray("data").optJSONArray(0).toString(), new TypeToken<List<SFArt>>(){}.getType());
                    // Resource 0 is never inflated, because getView builds every tile itself.
                    mArtGridView.setAdapter(new ArrayAdapter<SFArt>(mContext, 0, art) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // A recycled tile is reused as is, and loading into it makes Glide
                            // drop that view's earlier request, so a stale image cannot land late.
                            ImageView tile = convertView != null ? (ImageView) convertView : new SFSquareImageView(mActivity);
                            Glide.with(mActivity).load(getItem(position).getMedia())
                                    .apply(RequestOptions.fitCenterTransform().placeholder(R.drawable.background_home_imageview))
                                    .into(tile);
                            return tile;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the log records it; the grid stays empty and the user
                // sees nothing.
                Logger.d("onFailure response", t.toString());
            }
        });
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
