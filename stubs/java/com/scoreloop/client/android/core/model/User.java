// Stand-in for Scoreloop's User (the score service cannot be had here): a player by login name.
package com.scoreloop.client.android.core.model;

public class User {
	private final String login;

	public User(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}
}
