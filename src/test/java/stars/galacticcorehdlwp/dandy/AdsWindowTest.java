/*
 * Robolectric tests for AdsWindow. They check which page its WebView loads for the default locale,
 * and how its WebViewClient treats store links and other links. Back and non-store links must
 * request interstitial ads and finish the window, and nothing may load offline. Ad requests are
 * detected through LauncherTest.askedForAds. PushTest reuses the two static helpers for
 * GCM_AdsWindow.
 */
package stars.galacticcorehdlwp.dandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsWindowTest {
    /**
     * Reads the last URL handed to the window's WebView through its Robolectric shadow; null when
     * nothing was loaded.
     */
    static String loadedUrl(Activity window) {
        return shadowOf((WebView) window.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Follows a link on the window's page as the WebView would; true when the window handled it. */
    static boolean follow(Activity window, String url) {
        WebView web = window.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client directly instead of loading a page, so the test sees its answer: true
        // means the window took the link over.
        return client.shouldOverrideUrlLoading(web, url);
    }

    private AdsWindow open() {
        return Robolectric.buildActivity(AdsWindow.class).setup().get();
    }

    @Test
    public void loadsTheAdsPageForTheLocale() {
        assertEquals("http://apps-portal.example/ads/eng/", loadedUrl(open()));
        Locale locale = Locale.getDefault();
        try {
            // The test expects a Ukrainian default locale to get the ru page, not a uk one.
            Locale.setDefault(new Locale("uk"));
            assertEquals("http://apps-portal.example/ads/ru/", loadedUrl(open()));
        } finally {
            // Restoring the default in finally keeps the changed locale from leaking into other
            // tests in the same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void marketLinkOpensTheMarketAndAnyOtherLinkShowsInterstitialsAndCloses() {
        AdsWindow window = open();
        assertTrue(follow(window, "market://details?id=some.app"));
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=some.app", market.getDataString());
        // A store link leaves the window open; only other links and back finish it.
        assertFalse(window.isFinishing());

        // A fresh window is needed because the next link finishes it.
        window = open();
        assertFalse(follow(window, "http://apps-portal.example/other/"));
        assertTrue(LauncherTest.askedForAds("AppBrain stand-in"));
        assertTrue(window.isFinishing());
    }

    @Test
    public void backShowsInterstitialsAndCloses() {
        AdsWindow window = open();
        window.onBackPressed();
        assertTrue(LauncherTest.askedForAds("AppBrain stand-in"));
        assertTrue(window.isFinishing());
    }

    @Test
    public void offlineLoadsNothing() {
        LauncherTest.goOffline();
        // Offline, the WebView is never given a URL.
        assertNull(loadedUrl(open()));
    }
}
