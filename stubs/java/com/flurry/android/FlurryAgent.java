// Stand-in for Flurry's analytics agent (the service cannot be had here): opens and closes a
// session per started activity, and logs it.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static int openSessions;

	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
		Log.i("FlurryAgent", "session started for " + apiKey + ", open: " + openSessions);
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) openSessions--;
		Log.i("FlurryAgent", "session ended, open: " + openSessions);
	}
}
