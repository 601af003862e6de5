package app.ap.marketing.lcapp;

import android.content.Context;

import app.ap.marketing.lcapp.others.MLMApplication;

import com.android.volley.Request;

/**
 * Kept for the fragments that queue through it; requests go to the app's own Volley queue.
 */
public class MySingleton {

    static MySingleton mInstance;

    public static synchronized MySingleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton();
        }
        return mInstance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(request);
    }
}
