package com.jalmevia.master.ui.misc;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.GsonBuilder;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.ui.SFBaseActivity;

/**
 * Shows a link module's page (the URL of the module passed as JSON in EXTRA_MODULE) inside the
 * app, titled with the module's name; links on the page open in the same view.
 */
public class SFWebActivity extends SFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SFModule module = new GsonBuilder().create().fromJson(getIntent().getStringExtra("EXTRA_MODULE"), SFModule.class);
        if (module.getDisplayName() != null && module.getDisplayName().length() > 0)
            getSupportActionBar().setTitle(module.getDisplayName());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(module.getUrl());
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
