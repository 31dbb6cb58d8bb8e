package com.melletor.datavis1.analytics;

import android.app.Application;
import android.util.Log;

/**
 * The application. Screens report their views to it; the analytics service that would receive
 * them can't be had here, so this stand-in only records each screen name in the log.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the application is created.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void trackScreen(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    /**
     * Writes the user name to the log along with the screen.
     */
    public void trackScreenView(String screenName, String userName) {
        Log.i(TAG, "screen: " + screenName + ", user: " + userName);
    }
}
