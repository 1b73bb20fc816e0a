/*
 * End-to-end Robolectric tests of the push flow against a GcmServer on loopback. They cover one
 * registration per device, a retry after a failed registration, delivery of a message as a
 * broadcast and a notification, the promotion window the notification opens, and the
 * StartWindow.PushUpdate switch. Services the launcher starts are run through
 * Host.runStartedServices. Requests sent from other threads are awaited with Host.waitFor, because
 * GCM_ServerUtilities.register posts from a new thread when called on the main looper. The tests
 * read the registrations and updates the server records.
 */
package stars.galacticcorehdlwp.dandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import gcm_server.GcmServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GcmServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server on a free port, and Host points the HTTP proxy at it so the
        // app's server URLs reach it.
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resets the static PushUpdate switch, so a test that turns it on does not affect the next
        // one.
        StartWindow.PushUpdate(false);
    }

    /** Opens the launcher and runs the services it starts, as Android would. */
    private StartWindow launch() throws Exception {
        StartWindow screen = Robolectric.buildActivity(StartWindow.class).setup().get();
        Host.runStartedServices();
        return screen;
    }

    private void registerWithAnAccount() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("someone@example.com", "com.google"));
        launch();
        // Registration on the server completes on another thread, so the test polls for up to five
        // seconds.
        assertTrue(Host.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app)));
    }

    private boolean updated() throws InterruptedException {
        // True once the server has received an update carrying this device's registration id.
        return Host.waitFor(() -> server.updates.contains(GCMRegistrar.getRegistrationId(app)));
    }

    @Test
    public void withAnAccountTheDeviceRegistersOnTheServerOnce() throws Exception {
        registerWithAnAccount();
        Map<String, String> form = server.registrations.get(0);
        assertEquals(GCMRegistrar.getRegistrationId(app), form.get("regId"));
        // name is the package name, and lang is the three-letter default language, "eng" here.
        assertEquals("stars.galacticcorehdlwp.dandy", form.get("name"));
        assertEquals("someone@example.com", form.get("email"));
        assertEquals("eng", form.get("lang"));

        // Launching again while already registered must not post a second registration; the 300 ms
        // sleep gives a stray background request time to arrive.
        launch();
        Thread.sleep(300);
        assertEquals(1, server.registrations.size());
    }

    @Test
    public void withoutAnAccountNoServiceStarts() {
        Robolectric.buildActivity(StartWindow.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutTheServerTheDeviceStaysUnregisteredAndTheNextStartTriesAgain() throws Exception {
        // With the server stopped the post fails, so GCM keeps its registration id while the
        // on-server flag stays false.
        server.stop();
        shadowOf(AccountManager.get(app)).addAccount(new Account("someone@example.com", "com.google"));
        launch();
        assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));

        // The new server listens on a new port, and the proxy settings are rewritten to match. The
        // next launch retries because the device is still not registered on the server.
        server = Host.startServer();
        launch();
        assertTrue(Host.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app)));
        assertEquals(GCMRegistrar.getRegistrationId(app), server.registrations.get(0).get("regId"));
    }

    /** Delivers a push message to the app as GCM does and returns the tap on its notification. */
    private Intent push(String message) throws Exception {
        // The RECEIVE action with the message extra mirrors GCM's delivery intent. Running the
        // started services lets GCMBaseIntentService hand it to onMessage.
        app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(app, GCMIntentService.class).putExtra(GCM_CommonUtilities.EXTRA_MESSAGE, message));
        Host.runStartedServices();
        // Taking the first notification works even for repeated pushes, because GCMIntentService
        // always posts under id 0.
        Notification notification =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(message, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one a tap would start, which opens GCM_AdsWindow.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pushMessageIsBroadcastAndNotifiedAndItsTapOpensThePromotionAndTellsTheServer() throws Exception {
        registerWithAnAccount();
        Intent tap = push("New wallpapers");
        // The first broadcast comes from GCM_CommonUtilities.displayMessage and carries the text
        // under EXTRA_MESSAGE.
        Intent shown = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(GCM_CommonUtilities.DISPLAY_MESSAGE_ACTION, shown.getAction());
        assertEquals("New wallpapers", shown.getStringExtra(GCM_CommonUtilities.EXTRA_MESSAGE));

        // Clears the activities started so far, so nextStarted sees only what the promotion window
        // starts.
        shadowOf(app).clearNextStartedActivities();
        Activity window = Robolectric.buildActivity(GCM_AdsWindow.class, tap).setup().get();
        assertEquals("http://apps-portal.example/promotion/eng/", AdsWindowTest.loadedUrl(window));
        // Opening the promotion window is expected to send the update for this device's
        // registration id.
        assertTrue(updated());
        // The window does not handle a non-store link; instead it goes back to the launcher and
        // finishes.
        assertFalse(AdsWindowTest.follow(window, "http://apps-portal.example/other/"));
        assertEquals(StartWindow.class.getName(), nextStarted());
        assertTrue(window.isFinishing());
    }

    @Test
    @Config(qualifiers = "ru")
    public void promotionFollowsTheAppLanguageOpensTheMarketAndGoesBackToTheLauncher() throws Exception {
        Activity window = Robolectric.buildActivity(GCM_AdsWindow.class, push("Новые обои")).setup().get();
        assertEquals("http://apps-portal.example/promotion/ru/", AdsWindowTest.loadedUrl(window));
        assertTrue(AdsWindowTest.follow(window, "market://details?id=some.app"));
        assertEquals("market://details?id=some.app", shadowOf(app).getNextStartedActivity().getDataString());
        window.onBackPressed();
        assertEquals(StartWindow.class.getName(), nextStarted());
        assertTrue(window.isFinishing());

        // Offline, opening the window from a push must leave the most recent wake lock released.
        LauncherTest.goOffline();
        Robolectric.buildActivity(GCM_AdsWindow.class, push("Новые обои")).setup();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushUpdateMakesTheLauncherSkipInterstitialsAndSendTheUpdate() throws Exception {
        registerWithAnAccount();
        // Clears the logs from the launch inside registerWithAnAccount, so askedForAds sees only
        // the later launches.
        ShadowLog.reset();
        // With PushUpdate on, a launch sends the update and requests no interstitial; once it is
        // turned off, the next launch requests one again.
        StartWindow.PushUpdate(true);
        launch();
        assertTrue(updated());
        assertFalse(LauncherTest.askedForAds("AppLovin stand-in"));

        StartWindow.PushUpdate(false);
        launch();
        assertTrue(LauncherTest.askedForAds("AppLovin stand-in"));
    }
}
