package stars.galacticcorehdlwp.dandy;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Talks to the app's own push server at GCM_CommonUtilities.SERVER_URL and SERVER_UPDATE_URL. */
public final class GCM_ServerUtilities {

	/**
	 * Registers the device on the server and, when it answers 200, marks it registered there; a
	 * failure leaves it unregistered, so the next start tries again. Called on the main thread,
	 * the request runs on a thread of its own.
	 */
	static void register(final Context context, String name, String email, String lang, String regId) {
		// Insertion order fixes the body as regId, name, email, lang.
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		params.put("lang", lang);
		Runnable request = new Runnable() {
			@Override
			public void run() {
				if (post(GCM_CommonUtilities.SERVER_URL, params)) {
					GCMRegistrar.setRegisteredOnServer(context, true);
				}
			}
		};
		// A network call on the main thread throws NetworkOnMainThreadException, so there the
		// request gets its own thread. Elsewhere it runs inline and blocks the caller.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(request, "GCM_ServerUtilities.register").start();
		} else {
			request.run();
		}
	}

	/** Tells the server that this device has seen a push message. Runs off the main thread. */
	static void update(Context context, String regId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		// Runs on the calling thread, and the result is dropped, so a failed update is not
		// retried.
		post(GCM_CommonUtilities.SERVER_UPDATE_URL, params);
	}

	/** Posts the params as a form; true when the server answers 200. */
	private static boolean post(String endpoint, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Only values are encoded, because the keys are fixed ASCII names. Example: lang
				// "eng" gives "lang=eng".
				body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The length is in bytes, not chars, so multi-byte UTF-8 values still match what is
			// written.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Reading the status completes the request. Any other code, even another 2xx, counts
			// as failure.
			int status = conn.getResponseCode();
			if (status != 200) {
				Log.e(GCM_CommonUtilities.TAG, endpoint + " answered " + status);
			}
			return status == 200;
		} catch (IOException e) {
			Log.e(GCM_CommonUtilities.TAG, "Could not reach " + endpoint, e);
			return false;
		} finally {
			if (conn != null) {
				// Runs on success and failure alike, so the connection is released on every path.
				conn.disconnect();
			}
		}
	}
}
