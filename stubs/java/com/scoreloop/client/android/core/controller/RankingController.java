// Stand-in for Scoreloop's RankingController (the score service cannot be had here): ranks are
// worked out from the kept scores of the controller's search list.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

public class RankingController extends RequestController {
	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	public Ranking getRanking() {
		return ranking;
	}

	public void loadRankingForScore(Score score) {
		ranking = new Ranking(rankAmong(scoresInList(null), score));
		answer();
	}

	/** Ranks the user's best kept score of that mode; fails when the user has none. */
	public void loadRankingForUserInGameMode(User user, Integer mode) {
		List<Score> scores = scoresInList(mode);
		Score best = null;
		for (Score s : scores) {
			if (s.getUser() == user && (best == null || s.beats(best))) best = s;
		}
		if (best == null) {
			fail(new IllegalStateException("no score of this user in mode " + mode));
			return;
		}
		ranking = new Ranking(rankAmong(scores, best));
		answer();
	}
}
