// Stand-in for Scoreloop's ScoreController (the score service cannot be had here): a submitted
// score is kept with the session's player and the time.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		score.setUser(Session.getCurrentSession().getUser());
		score.setTime(System.currentTimeMillis());
		synchronized (keptScores) {
			keptScores.add(score);
		}
		answer();
	}
}
