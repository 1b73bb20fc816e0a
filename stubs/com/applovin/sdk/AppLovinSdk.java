// Stand-in for the AppLovin SDK: no ad network is reached here.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
