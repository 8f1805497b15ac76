/*
 * An immutable value read from one question row. Every field is final and has only a getter, so a
 * Question never changes after QuestionRepository builds it.
 */
package com.weltator.tianchao.model;

/**
 * One question of the bundled database. The answer is "1" to "4" for options A to D; type "1"
 * questions carry an explanation.
 */
public class Question {
	/**
	 * The fields follow the column order of QuestionRepository's query, which fills them by
	 * position.
	 */
	private final String content, optionA, optionB, optionC, optionD, answer,
			type, explanation;

	public Question(String content, String optionA, String optionB,
			String optionC, String optionD, String answer, String type,
			String explanation) {
		this.content = content;
		this.optionA = optionA;
		this.optionB = optionB;
		this.optionC = optionC;
		this.optionD = optionD;
		this.answer = answer;
		this.type = type;
		this.explanation = explanation;
	}

	public String getContent() {
		return content;
	}

	public String getOptionA() {
		return optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public String getAnswer() {
		return answer;
	}

	public String getType() {
		return type;
	}

	public String getExplanation() {
		return explanation;
	}
}
