// Stand-in for Google Play services' ads, which no registry serves here: an interstitial that
// logs each request and never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Unlike the real SDK, which requests an ad, this stub only logs and then posts
     * ERROR_CODE_NO_FILL.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("InterstitialAd", "interstitial requested: " + mAdUnitId);
        final AdListener listener = mAdListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
