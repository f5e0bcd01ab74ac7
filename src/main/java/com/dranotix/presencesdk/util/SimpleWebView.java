package com.dranotix.presencesdk.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the page of extra "simple_webView_URL" under the title of extra "simple_webView_TITLE".
 */
public class SimpleWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("simple_webView_TITLE"));
        webView.loadUrl(getIntent().getStringExtra("simple_webView_URL"));
    }
}
