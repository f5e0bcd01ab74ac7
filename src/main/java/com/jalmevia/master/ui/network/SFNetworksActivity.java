/*
 * Lets the user search for and pick a network. searchNetworks runs once on start and again after
 * every edit of the search box, and each successful answer replaces mNetworks and the list adapter
 * together. A tap reads the nid at the tapped position and calls installNetwork, which fetches
 * that network's config for this app's version name, turns it into an SFNetwork with parseNetwork,
 * saves it with SFPreferences and finishes with RESULT_OK. Server errors toast their status code,
 * and transport failures are only logged.
 */
package com.jalmevia.master.ui.network;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFNetworkInfo;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the app's network: lists the available networks matching the typed text and, on a tap,
 * installs the picked one, stores it as the current network and returns RESULT_OK with an Intent
 * (MainActivity then reloads the network; settings logs out so the user signs in to it).
 */
public class SFNetworksActivity extends SFBaseActivity {

    private ListView mListView;
    /**
     * The networks listed, each {nid, name}, in list order.
     */
    private JSONArray mNetworks = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networks);
        getSupportActionBar().setTitle("Choose Your Network");

        mListView = findViewById(android.R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mNetworks directly because the adapter's names were
                // built from it in the same order; a missing nid is sent as "".
                installNetwork(mNetworks.optJSONObject(position).optString("nid"));
            }
        });
        ((EditText) findViewById(R.id.networkSearchEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new request and earlier ones are not cancelled, so whichever
                // answer arrives last sets the list.
                searchNetworks(s.toString());
            }
        });

        // Fills the list on start with an empty search, before the box is edited.
        searchNetworks("");
    }

    /**
     * Lists the networks in data[0] by name.
     */
    private void searchNetworks(String search) {
        SFApiUtils.getUnsecureService(mActivity).searchNetworks(search, "Android", "0").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        // The networks are the array in data[0]; for example
                        // {"data":[[{"nid":"7","name":"X"}]]} gives one row X whose tap installs
                        // nid 7.
                        mNetworks = new JSONObject(response.body().string()).optJSONArray("data").optJSONArray(0);
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < mNetworks.length(); i++) {
                            // optString gives "" for a missing name, so that network still gets a
                            // blank row and positions stay aligned.
                            names.add(mNetworks.optJSONObject(i).optString("name"));
                        }
                        // A new adapter per answer replaces the whole list.
                        mListView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For example, a 500 reply toasts "An error has occurred with status code:
                    // 500".
                    Toast.makeText(mActivity, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    /**
     * Installs the network for this app version; data[0] is {nid, name, config}, and its config is
     * stored as the current network.
     */
    private void installNetwork(String nid) {
        String version = "";
        try {
            // On NameNotFoundException version stays "" and the install request is still sent.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SFApiUtils.getUnsecureService(mActivity).installNetwork(nid, version).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        // If data, data[0] or config is missing, this throws inside the try, so
                        // nothing is stored and the screen stays open.
                        JSONObject config = new JSONObject(response.body().string()).optJSONArray("data").optJSONObject(0).optJSONObject("config");
                        SFPreferences.setCurrentNetwork(mContext, parseNetwork(config));
                        // setResult must come before finish for the caller to receive RESULT_OK.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mActivity, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    /**
     * Builds the network from its config as SplashActivity does from the bundled one: the network,
     * its info and its menu modules, each module's api_params kept as JSON text.
     */
    private SFNetwork parseNetwork(JSONObject config) {
        // Only fields marked @Expose are filled, so other keys in config are ignored.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        SFNetwork network = gson.fromJson(config.toString(), SFNetwork.class);
        // The same config JSON fills both objects, each taking the exposed fields its own class
        // declares.
        SFNetworkInfo networkInfo = gson.fromJson(config.toString(), SFNetworkInfo.class);

        List<SFModule> modules = new ArrayList<>();
        JSONArray menuConfig = config.optJSONArray("menu_config");
        // The null check in the condition makes a config without menu_config yield an empty module
        // list.
        for (int i = 0; menuConfig != null && i < menuConfig.length(); i++) {
            JSONObject moduleJson = menuConfig.optJSONObject(i);
            // The name comparison ignores case; a matching module is parsed as
            // SFTicketmasterModule so that class's exposed fields are read as well.
            boolean isTicketmaster = moduleJson.optString("module_name").equalsIgnoreCase(getString(R.string.module_name_tm_presence));
            SFModule module = gson.fromJson(moduleJson.toString(), isTicketmaster ? SFTicketmasterModule.class : SFModule.class);
            // api_params is kept as its JSON text, e.g. {"id":1} becomes the string {"id":1}, and
            // is left unset when absent or not an object.
            if (moduleJson.optJSONObject("api_params") != null) {
                module.setApiParams(moduleJson.optJSONObject("api_params").toString());
            }
            modules.add(module);
        }
        // Modules go into networkInfo and networkInfo into network, so the single returned
        // SFNetwork holds everything.
        networkInfo.setModules(modules);
        network.setNetworkInfo(networkInfo);
        return network;
    }
}
