// Stand-in for Scoreloop's Session (the score service cannot be had here): the session that
// ScoreloopManagerSingleton.init opens, with the player of this device.
package com.scoreloop.client.android.core.model;

public class Session {
	private static Session current;
	private final User user;

	public Session(User user) {
		this.user = user;
	}

	public static Session getCurrentSession() {
		return current;
	}

	public static void setCurrentSession(Session session) {
		current = session;
	}

	public User getUser() {
		return user;
	}
}
