package com.norrifen.diabetestest.model;

/**
 * One answer of a question: its position in the list of choices, its weight
 * in the score, the text shown and the value sent.
 */
public class Answer {

	/**
	 * Package-visible so that Global.findAnswer can match a stored answer to its question.
	 */
	final int questionId;
	private int index;
	private int weight;
	private String text;
	private Object value;

	public Answer(int questionId, int index, int weight, String text,
			Object value) {
		this.questionId = questionId;
		this.index = index;
		this.weight = weight;
		this.text = text;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public int getWeight() {
		return weight;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Anything that shows an answer by toString shows this text, not the sent value.
		return text;
	}
}
