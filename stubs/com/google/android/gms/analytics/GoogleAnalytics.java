// Stand-in for Google Play services' GoogleAnalytics (not served here): hands out Trackers.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void enableAutoActivityReports(Application application) {
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
