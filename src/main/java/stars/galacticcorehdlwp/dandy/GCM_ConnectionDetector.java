/*
 * Answers whether the device is online through the Context it wraps. getActiveNetworkInfo returns
 * null when there is no default network, and that counts as offline just like a network that is
 * not connected.
 */
package stars.galacticcorehdlwp.dandy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GCM_ConnectionDetector {
	private final Context _context;

	public GCM_ConnectionDetector(Context context) {
		this._context = context;
	}

	/** True when the device has a connected network. */
	public boolean isConnectingToInternet() {
		ConnectivityManager c = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = c.getActiveNetworkInfo();
		return nInfo != null && nInfo.isConnected();
	}
}
