// Stand-in for AppLovin's interstitial: no ad network is reached, so showing it does nothing.
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public final class AppLovinInterstitialAd {
    public static void show(Activity activity) {
        Log.i("AppLovin stand-in", "interstitial asked for; no ad network here");
    }
}
