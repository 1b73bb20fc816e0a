// Stand-in for the AppBrain SDK: no ad network is reached, so showing an interstitial does nothing.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppBrain {
    private static final String TAG = "AppBrain stand-in";

    public static void initApp(Context context) {
    }

    public static Ads getAds() {
        return new Ads();
    }

    public static final class Ads {
        public void showInterstitial(Activity activity) {
            Log.i(TAG, "interstitial asked for; no ad network here");
        }
    }
}
