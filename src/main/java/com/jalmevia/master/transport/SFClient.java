/*
 * Builds Retrofit service proxies for the backend at API_BASE_URL. Both create methods mutate one
 * shared static OkHttp builder and one shared Retrofit builder. Each call clears the interceptors,
 * adds an authentication interceptor when asked, sets 60-second timeouts, then builds a fresh
 * client and Retrofit and stores the new Retrofit in the static retrofit field. A proxy returned
 * earlier keeps the client it was built with, because OkHttp copies the builder's settings at
 * build time.
 */
package com.jalmevia.master.transport;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SFClient {
    private static final String KEY_TRANSPORT_STORE_NAME = "com.jalmevia.master.transport.";

    /**
     * The backend's address: the "sf.api.base.url" system property when set, so a run can point
     * the app at another server.
     */
    public static final String API_BASE_URL = System.getProperty("sf.api.base.url", "https://api.fanapp.example");

    public static final String IS_DEV ="";

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * Starts without a custom client, so Retrofit supplies a default one; the first create call
     * replaces it.
     */
    private static Retrofit retrofit = builder.build();

    public static <S> S createOldService(Activity activity, Class<S> serviceClass, boolean use_secure_token) {
        // A null activity yields a null context, which reaches the interceptor only when
        // use_secure_token is true.
        return createOldService(activity, activity != null ? activity.getApplicationContext() : null, serviceClass, use_secure_token);
    }


    public static <S> S createOldService(Activity activity, Context context, Class<S> serviceClass, boolean use_secure_token) {

        //clear interceptors
        if (httpClient.interceptors() != null) {
            // Without this clearing, each call would stack another interceptor on the shared
            // builder. A call with use_secure_token false would then still inherit one from an
            // earlier call.
            httpClient.interceptors().clear();
        }

        // auth token hookup
        if (use_secure_token) {
            httpClient.addInterceptor(new OldAuthenticationInterceptor(context));
        }

        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);

        builder.client(httpClient.build());
        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Activity activity, Class<S> serviceClass, boolean use_secure_token) {
        return createService(activity, activity != null ? activity.getApplicationContext() : null, serviceClass, use_secure_token);
    }

    public static <S> S createService(Activity activity, Context context, Class<S> serviceClass, boolean use_secure_token) {

        //clear interceptors
        if (httpClient.interceptors() != null) {
            httpClient.interceptors().clear();
        }

        // auth token hookup
        if (use_secure_token) {
            httpClient.addInterceptor(new AuthenticationInterceptor(context));
        }

        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);

        builder.client(httpClient.build());
        retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network, getActiveNetworkInfo returns null and this returns false.
     */
    private static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
}
