package stars.galacticcorehdlwp.dandy;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants for GCM registration and for broadcasting received messages.
 */
public final class GCM_CommonUtilities {

	// give your server registration url here
	static final String SERVER_URL = "http://gcm-backend.example/gcm_server/register.php"; 
	
	// Google project id //Number in Google API console - project
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

	/* Tag can be any string but the string here also displayed in logcat */
	static final String TAG = "AndroidHive GCM";
	
	// give your server update url here
	static final String SERVER_UPDATE_URL = "http://gcm-backend.example/gcm_server/update.php"; 
	
	/**
	 * Receivers must filter on this exact action and read the text under EXTRA_MESSAGE.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "stars.galacticcorehdlwp.dandy.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";
	
	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
