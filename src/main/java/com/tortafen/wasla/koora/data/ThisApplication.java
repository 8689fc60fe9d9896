/*
 * Keeps a static reference to the running Application so code without a Context can reach it
 * through getInstance, and offers trackEvent, which writes each event as one debug log line.
 */
package com.tortafen.wasla.koora.data;

import android.app.Application;
import android.util.Log;

public class ThisApplication extends Application {
    private static ThisApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until the system has called onCreate on the application.
     */
    public static ThisApplication getInstance() {
        return mInstance;
    }

    // No analytics library: events only go to the log.
    public void trackEvent(String category, String action, String label) {
        Log.d("ThisApplication", category + " | " + action + " | " + label);
    }
}
