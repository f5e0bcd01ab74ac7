package com.jalmevia.master.transport;

import android.content.Context;

import com.jalmevia.master.util.SFPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older form of AuthenticationInterceptor: the stored login key goes out as the "login_key"
 * query parameter instead of a header.
 */
public class OldAuthenticationInterceptor implements Interceptor {

    private Context mContext;

    public OldAuthenticationInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String loginKey = mContext != null ? SFPreferences.getLoginKey(mContext) : null;
        if (loginKey != null && loginKey.length() > 0) {
            HttpUrl url = request.url().newBuilder().addQueryParameter(AuthenticationInterceptor.HEADER_LOGIN_KEY, loginKey).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
