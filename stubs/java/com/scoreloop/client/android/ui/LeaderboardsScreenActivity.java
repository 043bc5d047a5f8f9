// Stand-in for Scoreloop's leaderboard screen (the score service cannot be had here): lists the
// kept scores, best first.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import java.text.NumberFormat;

public class LeaderboardsScreenActivity extends Activity implements RequestControllerObserver {
	LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);

		// The stub controller calls back into requestControllerDidReceiveResponse before
		// loadRangeForUser returns, so the rows are in place when onCreate ends, unlike Scoreloop,
		// whose controllers answer later after a server round trip.
		ScoresController controller = new ScoresController(this);
		controller.setSearchList(SearchList.getGlobalScoreSearchList());
		controller.loadRangeForUser(Session.getCurrentSession().getUser());
	}

	public void requestControllerDidReceiveResponse(RequestController aRequestController) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		int rank = 1;
		for (Score s : ((ScoresController) aRequestController).getScores()) {
			TextView line = new TextView(this);
			line.setTextSize(20);
			line.setText(rank++ + ".  " + s.getUser().getLogin() + "  " + nf.format(s.getResult()));
			list.addView(line);
		}
	}

	public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
	}
}
