// Stand-in for Scoreloop's RequestController (the score service cannot be had here). The scores
// the service keeps live here, in memory, for the life of the process; each request answers its
// observer before it returns.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestController {
	static final List<Score> keptScores = new ArrayList<Score>();

	private final RequestControllerObserver observer;
	SearchList searchList = SearchList.getGlobalScoreSearchList();

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	public void setSearchList(SearchList searchList) {
		this.searchList = searchList;
	}

	/** The kept scores of this controller's search list, and of mode when it is not null. */
	List<Score> scoresInList(Integer mode) {
		List<Score> found = new ArrayList<Score>();
		synchronized (keptScores) {
			for (Score s : keptScores) {
				if (searchList.includes(s) && (mode == null || mode.equals(s.getMode()))) found.add(s);
			}
		}
		return found;
	}

	/** 1 + the number of the given scores that beat score. */
	static int rankAmong(List<Score> scores, Score score) {
		int rank = 1;
		for (Score s : scores) {
			if (s.beats(score)) rank++;
		}
		return rank;
	}

	void answer() {
		observer.requestControllerDidReceiveResponse(this);
	}

	void fail(Exception e) {
		observer.requestControllerDidFail(this, e);
	}
}
