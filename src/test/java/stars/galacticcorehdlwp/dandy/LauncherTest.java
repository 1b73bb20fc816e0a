/*
 * Robolectric tests for StartWindow, the launch activity. They cover its three buttons and its
 * banner, which ad requests it makes depending on connectivity, where each button and back lead,
 * and that back stops the GCM_Register service. goOffline and askedForAds are shared with the
 * other test classes. An ad request shows up as a log entry under a tag, and being offline means
 * having no active network.
 */
package stars.galacticcorehdlwp.dandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the launcher screen as the launcher does. */
    private StartWindow launch() {
        // Resolving the launch intent through the package manager checks that the manifest makes
        // StartWindow the launch activity, not just that the class can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartWindow.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(StartWindow.class, launch).setup().get();
    }

    static void goOffline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, GCM_ConnectionDetector.isConnectingToInternet returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static boolean askedForAds(String standIn) {
        // True when anything has been logged under that tag since the log was last reset.
        return !ShadowLog.getLogsForTag(standIn).isEmpty();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when no activity was started, which the offline case relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherShowsThreeLabelledButtonsAndABannerAndAsksForAdsWhenOnline() {
        StartWindow screen = launch();
        assertEquals("Set wallpaper", ((Button) screen.findViewById(R.id.button1)).getText().toString());
        assertEquals("Settings", ((Button) screen.findViewById(R.id.button2)).getText().toString());
        assertEquals("More apps", ((Button) screen.findViewById(R.id.button3)).getText().toString());
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
        // Online, the launcher asks both interstitial sources and the banner for ads.
        assertTrue(askedForAds("AppLovin stand-in") && askedForAds("AppBrain stand-in"));
        assertTrue(askedForAds("AdView stand-in"));
    }

    @Test
    public void offlineLauncherAsksForNoAds() {
        goOffline();
        launch();
        assertFalse(askedForAds("AppLovin stand-in") || askedForAds("AppBrain stand-in"));
        assertFalse(askedForAds("AdView stand-in"));
    }

    @Test
    public void buttonsCloseTheScreenAndOpenWhatTheySay() {
        StartWindow screen = launch();
        screen.findViewById(R.id.button1).performClick();
        assertTrue(screen.isFinishing());
        // The wallpaper button opens the system live wallpaper chooser and shows a toast telling
        // the user which entry to pick.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Choose Galactic Core HD LWP", ShadowToast.getTextOfLatestToast());

        // Each button needs a new screen, because every click finishes the current one.
        screen = launch();
        screen.findViewById(R.id.button2).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Settings.class.getName(), nextStarted());

        screen = launch();
        screen.findViewById(R.id.button3).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AdsWindow.class.getName(), nextStarted());

        // Offline, the more-apps button still closes the launcher but opens no window.
        goOffline();
        screen = launch();
        screen.findViewById(R.id.button3).performClick();
        assertTrue(screen.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void backStopsRegistrationOpensTheAdsWindowAndCloses() {
        // An account is added so that registration starts; this gives back a GCM_Register service
        // to stop.
        shadowOf(AccountManager.get(app)).addAccount(new Account("someone@example.com", "com.google"));
        StartWindow screen = launch();
        screen.onBackPressed();
        assertEquals(GCM_Register.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AdsWindow.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());

        goOffline();
        screen = launch();
        // Offline, back opens no ads window but still finishes the launcher.
        screen.onBackPressed();
        assertNull(nextStarted());
        assertTrue(screen.isFinishing());
    }
}
