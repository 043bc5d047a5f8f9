// Stand-in for Scoreloop's ScoresController (the score service cannot be had here): loads the
// kept scores of its search list and mode, best first.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoresController extends RequestController {
	private Integer mode;
	private List<Score> scores = Collections.emptyList();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public List<Score> getScores() {
		return scores;
	}

	public void loadRangeForUser(User user) {
		scores = scoresInList(mode);
		Collections.sort(scores, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});
		answer();
	}
}
