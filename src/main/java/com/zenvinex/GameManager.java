/*
 * Tracks one round of numQuestions questions. It builds each question through Ut.generate from the
 * application's selected attributes and counts how many were made.
 */
package com.zenvinex;

import android.app.Activity;

public class GameManager {

	public GameManager(int n, Activity nAct) {
		act = nAct;
		numQuestions = n;
	}
	
	boolean first = true;
	Activity act;
	int answeredQuestions = 0, numQuestions, correctQuestions = 0;
	Question question;
	
	public boolean isDone() {
		// makeQuestion counts each question when it is created, so with n of 10 the round is done
		// only once the eleventh question has been generated.
		return answeredQuestions > numQuestions;
	}
	
	public Question getQuestion() {
        // The same question is returned until its answered flag is set.
        if (question == null || question.answered)
		    makeQuestion();
		return question;
	}
	
	public void makeQuestion() {
		answeredQuestions++;
		question = Ut.generate(((MyApplication)act.getApplication()).usett.selectedAtts);
	}
	
}
