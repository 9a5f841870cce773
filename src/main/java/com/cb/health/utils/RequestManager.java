/*
 * Lazily created singleton that owns one started Volley RequestQueue with an on-disk cache.
 * Callers add requests through getRequestQueue.
 */
package com.cb.health.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app-wide Volley request queue.
 */
public class RequestManager {

    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // as Volley.newRequestQueue does on every current Android, without touching the legacy Apache HTTP classes
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // start() launches the queue's dispatcher threads, and the queue then stays running for
        // the life of the process.
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance(Context context) {
        // The first caller's context decides the cache location; later calls ignore their
        // argument.
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
