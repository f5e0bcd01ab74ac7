/*
 * Builds the FAQ list from a single request made in onCreate. getFAQs fetches the entries and
 * turns each one into a row holding the bold question, a line break and the answer. The title
 * starts as "FAQ" and is replaced only when EXTRA_MODULE parses to a module with a non-empty
 * display name. Server errors toast their status code, and transport failures are only logged.
 */
package com.jalmevia.master.ui.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the network's FAQs, each question in bold over its answer. Opened from settings, or from
 * the menu with EXTRA_MODULE, whose display name then becomes the title.
 */
public class SFFaqActivity extends SFBaseActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ListView created in code is the whole layout.
        mListView = new ListView(this);
        setContentView(mListView);

        getSupportActionBar().setTitle("FAQ");
        // hasExtra guards the Gson call; the null and length checks keep the "FAQ" title when the
        // module has no name.
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            SFModule module = new Gson().fromJson(getIntent().getStringExtra("EXTRA_MODULE"), SFModule.class);
            if (module != null && module.getDisplayName() != null && module.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(module.getDisplayName());
            }
        }

        getFAQs();
    }

    /**
     * Reads data[0] as the list of {question, answer}.
     */
    private void getFAQs() {
        SFApiUtils.getSecureService(mActivity).getFAQs().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        // A body without data, or whose data[0] is not an array, fails inside the
                        // try, leaving the list with no adapter and so empty.
                        JSONArray faqs = new JSONObject(response.body().string()).optJSONArray("data").optJSONArray(0);
                        List<CharSequence> rows = new ArrayList<>();
                        for (int i = 0; i < faqs.length(); i++) {
                            String question = faqs.optJSONObject(i).optString("question");
                            SpannableString row = new SpannableString(question + "\n" + faqs.optJSONObject(i).optString("answer"));
                            // The bold span covers characters 0 to the question's length; for
                            // example "Why?" and "Because." give "Why?\nBecause." with only "Why?"
                            // in bold.
                            row.setSpan(new StyleSpan(Typeface.BOLD), 0, question.length(), 0);
                            rows.add(row);
                        }
                        // ArrayAdapter sets CharSequence items on the row's TextView as they are,
                        // so the bold spans survive into simple_list_item_1.
                        mListView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, rows));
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
}
