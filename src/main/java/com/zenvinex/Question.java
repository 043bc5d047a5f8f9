/*
 * Holds one multiple-choice question; the constructor shuffles the caller's options list in place,
 * so the caller sees that new order.
 */
package com.zenvinex;

import java.util.ArrayList;
import java.util.Collections;

public class Question {
	String questionText, correct, selected;
	ArrayList<String> options;
	boolean answered;
	
	public Question(String questionText, String correct, ArrayList<String> options) {
		this.questionText = questionText;
		this.correct = correct;
		this.options = options;
		Collections.shuffle(options);
	}
}
