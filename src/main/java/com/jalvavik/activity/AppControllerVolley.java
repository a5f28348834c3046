package com.jalvavik.activity;

import android.app.Application;
import android.text.TextUtils;

import com.b.a.a.j;
import com.b.a.k;
import com.b.a.l;

public class AppControllerVolley extends Application {

    public static final String TAG = AppControllerVolley.class
            .getSimpleName();

    private l requestQueue;

    private static AppControllerVolley mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppControllerVolley getInstance() {
        return mInstance;
    }

    public l getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = j.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(k<T> req, String tag) {
        // set the default tag if tag is empty
        req.a(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().a(req);
    }


}
