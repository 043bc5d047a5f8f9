/*
 * Shows the current question of the application's GameManager with four option buttons, marks the
 * answer once one is picked, and moves on when Next is pressed after an answer. When the game is
 * done it works out the percentage and score, sends them to ScoreManager and closes, returning to
 * the menu. An option may hold the separator "-&-": before answering only the part in front of it
 * is shown; afterwards the whole text is shown with two spaces in its place.
 */
package com.zenvinex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class QuestionView extends Activity implements View.OnClickListener {
	ArrayList<Button> optButtons;
	Button buttonOption1, buttonOption2, buttonOption3, buttonOption4, buttonNext;
	TextView textViewQuestion, textViewCounter;
	LinearLayout adHolder; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		InitializeGui();
	}
	
	/**
	 * The game's first flag makes the first call fetch a question, while later calls only redraw
	 * the current one.
	 */
	public void InitializeGui() {
		if (adHolder != null) adHolder.removeAllViews();
		adHolder = findViewById(R.id.adHolder);
		if (getApp().adMan == null) getApp().adMan = new AdManagerComplex(this);
		getApp().adMan.setNewParent(this);
		adHolder.addView(getApp().adMan.adHolder);
		textViewQuestion = findViewById(R.id.textViewQuestion);
		optButtons = new ArrayList<Button>();
		buttonOption1 = findViewById(R.id.buttonOption1);
		optButtons.add(buttonOption1);
		buttonOption2 = findViewById(R.id.buttonOption2);
		optButtons.add(buttonOption2);
		buttonOption3 = findViewById(R.id.buttonOption3);
		optButtons.add(buttonOption3);
		buttonOption4 = findViewById(R.id.buttonOption4);
		optButtons.add(buttonOption4);
		buttonNext = findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(this);
		textViewCounter = findViewById(R.id.textViewCounter);
		for (Button b : optButtons) {
			b.setOnClickListener(this);
		}
		
		if (getApp().gm.first == true) {
			getApp().gm.first = false;
			nextQuestion();
		} else refresh();
	}
	
	/**
	 * getQuestion runs before isDone is checked, and refresh still runs after onGameOver.
	 */
	public void nextQuestion() {
		getApp().gm.getQuestion();
		if (getApp().gm.isDone()) onGameOver();
		refresh();
	}
	
	public void refresh() {		
		// Shows answered over total, e.g. "3/20".
		textViewCounter.setText(getApp().gm.answeredQuestions + "/" + getApp().gm.numQuestions);
	
		textViewQuestion.setText(getApp().gm.question.questionText);
		for (int i=0; i<optButtons.size(); i++) {
			Button b = optButtons.get(i);
			// Each of the four buttons reads options at its own index, so a question with fewer
			// than four options throws IndexOutOfBoundsException.
			String text = getApp().gm.question.options.get(i);
			// Before an answer, "A-&-B" shows only as "A".
			if (text.contains("-&-")) text = text.split("-&-")[0];
			b.setText(text);
			b.setTextColor(Color.BLACK);
		}

		if (getApp().gm.question.selected == null) { //if user hasn't guessed yet
			return;
		} else { //user has guessed
			// The picked name must equal the answer's name. The answered flag stops a repeated
			// refresh from counting the same correct answer twice.
			if (!getApp().gm.question.answered
					&& getApp().gm.question.correct.split("-&-")[0].equals(getApp().gm.question.selected)) {
				getApp().gm.correctQuestions++; //record correct answer
			}
			for (int i=0; i<optButtons.size(); i++) {
				Button b = optButtons.get(i);

				String text = getApp().gm.question.options.get(i);
				// After an answer, "A-&-B" shows as "A  B", and the name is read back with split("
				// ").
				if (text.contains("-&-")) text = text.replaceAll("-&-", "  ");
				b.setText(text); //reset all button texts

				String correct = getApp().gm.question.correct;
				if (correct.contains("-&-")) correct = correct.split("-&-")[0];
				String selected = getApp().gm.question.selected;
				if (selected.contains("-&-")) selected = selected.split("-&-")[0];
				
				// A button's name is its text before the two spaces.
				if (b.getText().toString().split("  ")[0].equals(correct)) {
					// The correct option turns green.
					b.setTextColor(Color.rgb(24, 161, 64));
				}
				// For each outer button this pass colours the selected option red when it is not
				// the correct one; with correct "A" and selected "B", A is green and B is red.
				for (Button b2: optButtons) {
					String name = b2.getText().toString().split("  ")[0];
					if (!name.equals(correct) && name.equals(selected))
						b2.setTextColor(Color.RED);
				}
			}
			// Once set, taps on options are ignored and Next becomes active.
			getApp().gm.question.answered = true;
			return;
		}
	}
	
	public void onClick(View v) {
		if (!getApp().gm.question.answered) {
			for (Button b1 : optButtons) {
				if (v == b1) {
					// The button text at this moment is only the name part, which is what the
					// comparisons in refresh expect.
					getApp().gm.question.selected = b1.getText().toString();
					refresh();
				}
			}
		}
		if (v == buttonNext) {
			if (getApp().gm.question.answered) nextQuestion();
		}
	}
	
	void onGameOver() {
		double difficulty		= Math.sqrt(getApp().usett.selectedAtts.size()); 
		// The product 100 * correctQuestions is an int, and dividing it by a double keeps the
		// fraction: 15 correct of 20 gives 75.0. With 3 attributes, difficulty is sqrt(3) ≈ 1.732,
		// so the score is (7500 + 150) * 1.732 ≈ 13250.2.
		getApp().percentCorr 	= (100 * getApp().gm.correctQuestions / (0d + getApp().gm.numQuestions));
		double score 			= ((100*getApp().percentCorr) + (10 * getApp().gm.correctQuestions)) * difficulty;
		getApp().score = score;
		// Both requests complete later through ScoreManager's callbacks, which then set rankAll
		// and rankGame on the application.
		getApp().scoreMan.uploadScore(score);
		getApp().scoreMan.getRankingForScore(score);
		getApp().usett.gamesPlayed++;
		
		this.finish();
	}
	
	private MyApplication getApp() {
		return (MyApplication)this.getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getApp().adMan.setNewParent(this);
		getApp().adMan.unPause();
		adHolder.addView(getApp().adMan.adHolder);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getApp().adMan.pause();
		// Taking the shared ad view out lets the menu attach it again.
		adHolder.removeAllViews(); //pull ads out of parent
	}
}
