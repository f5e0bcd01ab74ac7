package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The one Volley queue of the SDK's requests. Answers are not cached, since they belong to the
 * signed-in member. When the system property "presence.sdk.base.url" is set (e.g.
 * "http://127.0.0.1:8080"), every SDK URL goes to that scheme and host instead of its own.
 */
public final class TmxNetworkRequestQueue {

    private static TmxNetworkRequestQueue sInstance;
    private final RequestQueue mQueue;

    private TmxNetworkRequestQueue() {
        mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        })));
        mQueue.start();
    }

    public static synchronized TmxNetworkRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TmxNetworkRequestQueue();
        }
        return sInstance;
    }

    public void addNewRequest(Request<?> request) {
        mQueue.add(request);
    }

    /** Returns the URL with the scheme and host of "presence.sdk.base.url" when that is set. */
    public static String rewrite(String url) {
        String base = System.getProperty("presence.sdk.base.url");
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base == null ? url : base + (path < 0 ? "" : url.substring(path));
    }
}
