package com.belvivo.descubrelahistoria.activitys;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: hands out the one Tracker every screen sends its analytics events to.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
