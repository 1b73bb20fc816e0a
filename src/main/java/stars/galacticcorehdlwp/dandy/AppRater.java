/*
 * Keeps a launch counter and a stop flag in the private "apprater" preferences. app_launched
 * increments and saves the counter, then calls showRateDialog while the count is at least the
 * threshold and the flag is unset. Either dialog button sets the flag, so later launches only
 * count.
 */
package stars.galacticcorehdlwp.dandy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts every launch in the "apprater" preferences (the launcher and settings read
 * "launch_count") and, from LAUNCHES_UNTIL_PROMPT launches on, asks the user to rate the app until
 * they rate it or decline.
 */
public class AppRater {
	/**
	 * Compared with the already incremented count, so a fresh install prompts first on its third
	 * launch: 0+1=1, then 2, then 3 >= 3.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 3;
	private static final String DONT_SHOW_AGAIN = "dontshowagain";

	public static void app_launched(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// The new count is saved before the prompt check, so launches that show the dialog are
		// counted too.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launch_count).apply();
		if (launch_count >= LAUNCHES_UNTIL_PROMPT && !prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			showRateDialog(mContext, prefs);
		}
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the two buttons set the flag; a dialog dismissed another way leaves
						// it unset, so the prompt shows again on the next launch.
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
						// The flag is written before the store page is opened, so the dialog does
						// not come back after rating.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName())));
					}
				})
				.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
					}
				})
				.show();
	}
}
