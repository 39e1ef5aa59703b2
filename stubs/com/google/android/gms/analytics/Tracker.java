// Stand-in for Google Play services' Tracker (not served here): logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit " + hit);
    }
}
