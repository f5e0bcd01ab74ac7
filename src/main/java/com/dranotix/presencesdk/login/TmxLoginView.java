package com.dranotix.presencesdk.login;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.Log;

/**
 * Signs a member in to the backend of extra "Backend_Name_Key": shows the backend's OAuth
 * authorize page and, once the page redirects to the configured callback with a code, exchanges
 * the code for tokens and closes.
 */
public class TmxLoginView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TMLoginApi.BackendName backendName = getBackendName();
        final TMLoginConfiguration config = ConfigManager.getInstance(this).getLoginConfiguration(backendName);
        String title = getIntent().getStringExtra("simple_webView_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(config.getCompleteRedirectUrl())) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter(TMLoginConfiguration.Constants.CODE_KEY);
                TMLoginApi.getInstance(TmxLoginView.this).exchangeCode(backendName, code, new UserInfoManager.UserInfoCompletionCallback() {
                    @Override
                    public void onCompletion(boolean status, String error, UserInfoManager.MemberInfo memberInfo) {
                        if (!status) {
                            Log.e("TmxLoginView", "Login failed: " + error);
                        }
                        finish();
                    }
                });
                return true;
            }
        });
        webView.loadUrl(TmxNetworkRequestQueue.rewrite(config.getCompleteOAuthAuthorizeUrl(backendName)));
    }

    /** The backend this screen signs in to. */
    TMLoginApi.BackendName getBackendName() {
        return (TMLoginApi.BackendName) getIntent().getSerializableExtra("Backend_Name_Key");
    }
}
