/*
 * Robolectric tests for the Settings screen and for AppRater as driven through it. An online open
 * of Settings shows an ads banner preference, starts AdsWindow and counts one launch in the
 * "apprater" preferences. The rate dialog appears from the third counted launch until one of its
 * buttons is pressed. launches opens Settings repeatedly and reports only a dialog created during
 * those opens.
 */
package stars.galacticcorehdlwp.dandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private long launchCount() {
        // Mode 0 is MODE_PRIVATE; the default 0 means no launch has been counted.
        return app.getSharedPreferences("apprater", 0).getLong("launch_count", 0);
    }

    @Test
    public void settingsShowTheBannerCountTheLaunchAndOpenTheAdsWindowWhenOnline() {
        Settings settings = open();
        // Settings keeps its preferences in a file of its own, not in the app's default one.
        assertEquals("settings", settings.getPreferenceManager().getSharedPreferencesName());
        Preference banner = settings.getPreferenceScreen().getPreference(0);
        assertTrue(banner instanceof AdsBannerPreference);
        // Asking the preference for its view checks that it builds an AdView.
        assertTrue(banner.getView(null, settings.getListView()) instanceof AdView);
        assertEquals(AdsWindow.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, launchCount());

        LauncherTest.goOffline();
        open();
        // Offline, Settings starts no ads window and does not count the launch, so the count stays
        // at 1.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, launchCount());
    }

    /** Opens the settings that many times and answers the rate dialog, if one shows, with that button. */
    private AlertDialog launches(int times) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < times; i++) {
            open();
        }
        // Comparing with the dialog from before the loop tells a new dialog from one left over by
        // earlier opens.
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void appRaterAsksFromTheThirdLaunchUntilRatedOrDeclined() {
        // Two opens count 1 and 2, below the threshold of 3; the third open shows the dialog.
        assertNull(launches(2));
        AlertDialog ask = launches(1);
        assertTrue(ask.isShowing());
        shadowOf(app).clearNextStartedActivities();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's queued work before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=stars.galacticcorehdlwp.dandy", market.getDataString());
        assertNull(launches(1));
        // Rating set the flag, so the fourth launch is counted but shows nothing, giving a count
        // of 4.
        assertEquals(4, launchCount());

        // commit() clears at once, resetting both the counter and the flag for the decline case.
        app.getSharedPreferences("apprater", 0).edit().clear().commit();
        launches(2);
        ask = launches(1);
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After declining, three more launches show nothing; the count is 3 before declining plus
        // 3 after, which is 6.
        assertNull(launches(3));
        assertEquals(6, launchCount());
    }
}
