// Stand-in for Google Play services' analytics, which no registry serves here: logs each hit
// with the screen name set before it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", hit.get("&t") + ": " + mScreenName);
    }
}
