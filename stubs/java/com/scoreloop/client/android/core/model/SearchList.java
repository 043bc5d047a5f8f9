// Stand-in for Scoreloop's SearchList (the score service cannot be had here): which of the kept
// scores a query looks at, all of them or those of the last 24 hours.
package com.scoreloop.client.android.core.model;

public class SearchList {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final long maxAge;

	private SearchList(long maxAge) {
		this.maxAge = maxAge;
	}

	public static SearchList getGlobalScoreSearchList() {
		return new SearchList(Long.MAX_VALUE);
	}

	public static SearchList getTwentyFourHourScoreSearchList() {
		return new SearchList(DAY);
	}

	public boolean includes(Score score) {
		return System.currentTimeMillis() - score.getTime() <= maxAge;
	}
}
