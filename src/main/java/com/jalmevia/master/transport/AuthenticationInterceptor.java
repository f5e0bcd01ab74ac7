package com.jalmevia.master.transport;

import android.content.Context;

import com.jalmevia.master.util.SFPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored login key to every request as the "login_key" header. Without a context or a
 * stored key the request goes out unchanged.
 */
public class AuthenticationInterceptor implements Interceptor {

    public static final String HEADER_LOGIN_KEY = "login_key";

    private Context mContext;

    public AuthenticationInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String loginKey = mContext != null ? SFPreferences.getLoginKey(mContext) : null;
        if (loginKey != null && loginKey.length() > 0) {
            request = request.newBuilder().header(HEADER_LOGIN_KEY, loginKey).build();
        }
        return chain.proceed(request);
    }
}
