package com.jalmevia.master.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.transport.SFClient;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Single sign-on for networks whose "sso" setting is on: shows the backend's sign-on page for the
 * current network. When the page sends the browser on to an address carrying a login_key, the key
 * goes to SFSessionManager.handleSSOLogin and the screen returns RESULT_OK with an Intent, which
 * SFLoginActivity takes as a finished login.
 */
public class SFSSOLoginActivity extends SFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String loginKey = Uri.parse(url).getQueryParameter("login_key");
                if (loginKey == null) {
                    return false;
                }
                Logger.d("SSO login finished");
                SFApplication.getSessionManager().handleSSOLogin(new JSONObject(Collections.singletonMap("login_key", loginKey)));
                setResult(RESULT_OK, new Intent());
                finish();
                return true;
            }
        });
        setContentView(webView);

        String nid = SFPreferences.getCurrentNetwork(mContext).getNid();
        webView.loadUrl(SFClient.API_BASE_URL + "/8.0/sso/login?nid=" + nid);
    }
}
