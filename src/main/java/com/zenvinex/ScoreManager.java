/*
 * Wraps Scoreloop controllers that submit a score and read ranks back, storing the ranks on the
 * application. uploadScore submits the score; when that succeeds, the callback asks for the
 * current user's all-time rank in mode 0 and stores it as rankAll. getRankingForScore asks where a
 * given value ranks globally and stores it as rankGame. Every controller reports to this same
 * observer, which tells the responses apart by identity. Failures are ignored, so the ranks keep
 * their earlier values.
 */
package com.zenvinex;

import android.app.Activity;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

public class ScoreManager implements RequestControllerObserver {

    /**
     * Each controller has its own job, so a response can be matched to the controller that made
     * the request.
     */
    final ScoreController scoreController;
    final RankingController globalRankingController;
    final RankingController globalRankingControllerForScore;
    final RankingController todaysRankingControllerForScore;

    final ScoresController scoresController;
    /**
     * The activity is used here only to reach the application object.
     */
    Activity act;

    public ScoreManager(Activity act) {
            this.scoreController = new ScoreController(this);
            this.globalRankingController = new RankingController(this);
            this.globalRankingControllerForScore = new RankingController(this);
            this.todaysRankingControllerForScore = new RankingController(this);
            this.act = act;
            this.scoresController = new ScoresController(this);
            globalRankingController.setSearchList(SearchList.getGlobalScoreSearchList());
            globalRankingControllerForScore.setSearchList(SearchList.getGlobalScoreSearchList());
            todaysRankingControllerForScore.setSearchList(SearchList.getTwentyFourHourScoreSearchList());
            scoresController.setMode(0);
    }

    public void printScores() {
            scoresController.setSearchList(SearchList.getTwentyFourHourScoreSearchList());
            scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
    }

    public void uploadScore(double score_value) {
            //add score
            final Score score = new Score(score_value, null);
            // Mode 0 matches the mode used when the user's all-time rank is loaded after
            // submitting.
            score.setMode(0);
            scoreController.submitScore(score);
    }

    public void getRankingForScore(double value) {
            Score score = new Score(value,null);
            globalRankingControllerForScore.loadRankingForScore(score);
    }

    /**
     * A failed request changes nothing, so rankGame and rankAll stay 0 until a request succeeds.
     */
    @Override
    public void requestControllerDidFail(RequestController aRequestController, Exception anException) {
    }

    @Override
    public void requestControllerDidReceiveResponse(RequestController aRequestController) {
            // A successful submit starts the all-time rank request, so rankAll is read only after
            // the new score has been counted.
            if (aRequestController == scoreController) {
                    //LOAD GLOBAL RANKING *for all time*
                    globalRankingController.loadRankingForUserInGameMode(Session.getCurrentSession().getUser(),0);
            } else if (aRequestController == globalRankingController) {
                    getApp().rankAll = globalRankingController.getRanking().getRank();
            } else if (aRequestController == globalRankingControllerForScore) {
                    getApp().rankGame = globalRankingControllerForScore.getRanking().getRank();
            }
    }
    
    
	private MyApplication getApp() {
		return (MyApplication) this.act.getApplication();
	}
}
