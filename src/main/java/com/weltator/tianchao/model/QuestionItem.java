/*
 * An immutable pair that EduApplication.getErrorQuestions builds from one "id:answer" piece of the
 * stored list.
 */
package com.weltator.tianchao.model;

/**
 * One stored wrong answer: the question's id and the player's choice, "1" to "4" for A to D.
 */
public class QuestionItem {
	private final int questionId;
	private final String userAnswer;

	public QuestionItem(int questionId, String userAnswer) {
		this.questionId = questionId;
		this.userAnswer = userAnswer;
	}

	public int getQuestionId() {
		return questionId;
	}

	public String getUserAnswer() {
		return userAnswer;
	}
}
