// Stand-in for Scoreloop's Ranking (the score service cannot be had here): a rank, 1 for the best.
package com.scoreloop.client.android.core.model;

public class Ranking {
	private final Integer rank;

	public Ranking(Integer rank) {
		this.rank = rank;
	}

	public Integer getRank() {
		return rank;
	}
}
