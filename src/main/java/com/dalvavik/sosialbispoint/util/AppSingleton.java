/*
 * Keeps one Volley RequestQueue for the process, built on the first getInstance call and reused by
 * every later caller; synchronized stops two concurrent first calls from building two queues.
 */
package com.dalvavik.sosialbispoint.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppSingleton {

    private static AppSingleton mInstance;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        // The application context keeps the queue from holding the first caller's activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppSingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
