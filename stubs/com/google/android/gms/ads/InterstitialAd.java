/*
 * Stand-in for the ad SDK's full-screen ad, which no registry here serves; no ad service is
 * reached. loadAd posts onAdLoaded to the main looper, after which the ad counts as loaded, and
 * show() opens the ad and closes it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad unit id is ignored in this stub, while the SDK's loadAd throws when no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Loading always succeeds one looper turn later with no network call, so no load failure
        // is ever reported, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Opened and closed at once on the caller's thread, whereas the SDK calls onAdClosed only
        // when the user dismisses the ad.
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
