/*
 * Keeps at most one partial wake lock in a static field, which keeps the CPU running while the
 * screen may turn off.
 */
package stars.galacticcorehdlwp.dandy;

import android.content.Context;
import android.os.PowerManager;

public class GCM_WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// Releasing first drops any lock left by an earlier acquire, so repeated calls never leave
		// a second lock held.
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dandy:GCM_WakeLocker");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// The field is cleared even when the lock was not held, so calling release twice is
		// harmless.
		wakeLock = null;
	}
}
