// Plain ad stand-in for the AdMob interstitial component: no ad network, nothing is ever shown.
// LoadAd "loads" a blank ad and reports AdLoaded.
package com.google.appinventor.components.runtime;

import android.os.Handler;
import android.os.Looper;

public class ThunkableAdMobInterstitial implements Component {
    private String adUnitId;
    private boolean testMode;

    public ThunkableAdMobInterstitial(ComponentContainer container) {
    }

    public void AdUnitID(String id) {
        adUnitId = id;
    }

    public void TestMode(boolean test) {
        testMode = test;
    }

    public void LoadAd() {
        // Never reports a failed load, which a real AdMob interstitial can.
        new Handler(Looper.getMainLooper()).post(() -> EventDispatcher.dispatchEvent(this, "AdLoaded"));
    }
}
