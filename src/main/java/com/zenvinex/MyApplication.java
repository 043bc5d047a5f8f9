/*
 * Holds, for the whole process, the current game, the settings, the score and ad managers, and the
 * last results, where -1 and 0 mean no result yet; it also starts and stops Scoreloop.
 */
package com.zenvinex;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class MyApplication extends Application {
	public GameManager gm;
	UserSettings usett;
	ScoreManager scoreMan;
	AdManagerComplex adMan;
	int rankGame = 0, rankAll = 0;
	double score = -1;
	double percentCorr = -1;
	
	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(this, this.getResources().getString(R.string.score_loop_id));
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}
	
}
