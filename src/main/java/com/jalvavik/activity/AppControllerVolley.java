/*
 * Holds the running Application in a static field once onCreate runs, and builds one Volley
 * request queue from the application context on first use. Callers reach the queue through
 * getInstance(). Each request gets a tag before it is queued.
 */
package com.jalvavik.activity;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppControllerVolley extends Application {

    public static final String TAG = AppControllerVolley.class
            .getSimpleName();

    private RequestQueue requestQueue;

    private static AppControllerVolley mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized AppControllerVolley getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily on the first call and reused after that. Building it from
        // the application context keeps it from holding any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().add(req);
    }


}
