// Stand-in for Scoreloop's ScoreloopManagerSingleton (the score service cannot be had here):
// opens and closes the session of this device's player.
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ScoreloopManagerSingleton {

	public static void init(Context context, String gameSecret) {
		Session.setCurrentSession(new Session(new User("Player")));
	}

	public static void destroy() {
		Session.setCurrentSession(null);
	}
}
