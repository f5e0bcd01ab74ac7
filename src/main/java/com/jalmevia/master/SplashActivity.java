/*
 * Reads the bundled config.json asset at launch, turns it into an SFNetwork with its SFNetworkInfo
 * and module list, stores the result through SFPreferences, then opens MainActivity and finishes.
 * onCreate works on the same JSON text in two ways. Gson, limited to @Expose fields, fills the
 * model objects, while org.json reads the nested parts that are handled by hand: each module's
 * api_params object and the gameday ads. If the asset can't be read or parsing throws
 * JSONException, nothing is stored, but MainActivity still starts.
 */
package com.jalmevia.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFNetworkInfo;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.util.SFPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // loadConfigFromJSON returns null on IOException, so the null and length check below skips
        // all parsing and storing in that case.
        String configJsonString = loadConfigFromJSON(mContext);
        if (configJsonString != null && configJsonString.length() > 0) {
            try {
                JSONObject configJsonObject = new JSONObject(configJsonString);

                GsonBuilder builder = new GsonBuilder();
                // Only fields marked with @Expose are filled by this Gson, so any other model
                // fields keep their defaults.
                Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();

                // Both objects are read from the top-level config object and are linked later with
                // setNetworkInfo.
                SFNetwork network = gson.fromJson(configJsonString, SFNetwork.class);
                SFNetworkInfo networkInfo = gson.fromJson(configJsonString, SFNetworkInfo.class);

                //Modules Menu Config
                if (!configJsonObject.isNull("menu_config")) {
                    List<SFModule> modules = new ArrayList<>();

                    JSONArray menuConfigJsonArray = configJsonObject.optJSONArray("menu_config");
                    for (int i = 0; menuConfigJsonArray != null && i < menuConfigJsonArray.length(); i++) {
                        JSONObject moduleJsonObject = menuConfigJsonArray.optJSONObject(i);

                        // optString renders the element object back to JSON text, which Gson then
                        // maps to an SFModule.
                        SFModule module = gson.fromJson(menuConfigJsonArray.optString(i), SFModule.class);

                        // api_params is kept as raw JSON text on the module rather than as a
                        // mapped object.
                        if (!moduleJsonObject.isNull("api_params") && moduleJsonObject.optJSONObject("api_params") instanceof JSONObject) {
                            JSONObject apiParamsObject = moduleJsonObject.optJSONObject("api_params");
                            module.setApiParams(apiParamsObject.toString());
                        }

                        // A module whose name matches the module_name_tm_presence string, ignoring
                        // case, is parsed again from the same element as an SFTicketmasterModule.
                        // That new object is what goes into the list, so the setApiParams call
                        // above touches only the plain module.
                        if (module.getModuleName().equalsIgnoreCase(mContext.getString(R.string.module_name_tm_presence))) {
                            SFTicketmasterModule ticketmasterModule = gson.fromJson(menuConfigJsonArray.optString(i), SFTicketmasterModule.class);
                            modules.add(ticketmasterModule);
                        } else {
                            modules.add(module);
                        }
                    }

                    // The list is attached only when menu_config is present and non-null;
                    // otherwise networkInfo keeps whatever Gson mapped.
                    networkInfo.setModules(modules);
                }

                network.setNetworkInfo(networkInfo);

                // Only when the nid equals "259" and gameday_array exists is the first entry of
                // gameday_array.meta.ads stored as the gameday ad. A missing object at any level,
                // or an empty ads array, leaves it unset.
                if (network.getNid().equalsIgnoreCase("259") && configJsonObject.has("gameday_array") && !configJsonObject.isNull("gameday_array")) {
                    JSONObject gameDayObject = configJsonObject.optJSONObject("gameday_array");

                    JSONObject gameDayMeta = gameDayObject == null ? null : gameDayObject.optJSONObject("meta");
                    JSONArray adsArray = gameDayMeta == null ? null : gameDayMeta.optJSONArray("ads");
                    if (adsArray != null && adsArray.length() > 0) {
                        network.setGamedayAd(adsArray.optString(0));
                    }
                }

                // These three writes happen only after a parse with no JSONException, so a failed
                // parse leaves the previously stored preferences as they were.
                SFPreferences.setCurrentNetwork(mContext, network);
                SFPreferences.setShouldInstallNetwork(mContext, true);
                SFPreferences.setAppType(mContext, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Start the main activity and close the splash screen.
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        // This runs whether or not the config loaded, so the splash screen always hands off to
        // MainActivity.
        SplashActivity.this.startActivity(mainIntent);
        SplashActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the whole config.json asset into a String decoded as UTF-8, returning null if opening
     * or reading throws IOException.
     */
    public static String loadConfigFromJSON(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("config.json");

            // The buffer is sized from available(), and a single read call then fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
