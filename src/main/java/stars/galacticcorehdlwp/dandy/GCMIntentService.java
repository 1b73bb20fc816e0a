/*
 * Handles callbacks from the GCM client library. On registration it sends the server the new id,
 * the package name, the first e-mail account (possibly null) and the three-letter code of the
 * default language. On a message it broadcasts the text through GCM_CommonUtilities and also posts
 * a notification that opens GCM_AdsWindow when tapped.
 */
package stars.galacticcorehdlwp.dandy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Locale;

/** Receives GCM's registration answers and push messages. */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String CHANNEL_ID = "push";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// getISO3Language gives a three-letter code, e.g. "eng" for English, which reaches the
		// server form as lang.
		GCM_ServerUtilities.register(context, context.getPackageName(), GCM_GetEmail.getEmail(context),
				Locale.getDefault().getISO3Language(), registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(GCM_CommonUtilities.EXTRA_MESSAGE);
		GCM_CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	/** Posts a notification whose tap opens GCM_AdsWindow. */
	private static void generateNotification(Context context, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		// The channel is created again on every message; creating a channel with an existing id is
		// allowed and keeps the user's settings for it.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = new Intent(context, GCM_AdsWindow.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and an intent without extras mean every message shares one PendingIntent.
		PendingIntent tap = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(tap)
				.setAutoCancel(true)
				.build();
		// The fixed id 0 makes a new message replace the previous notification rather than add
		// another.
		manager.notify(0, notification);
	}
}
