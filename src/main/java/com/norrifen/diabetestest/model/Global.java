package com.norrifen.diabetestest.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * State shared by the screens, and helpers to read raw files and find drawables.
 */
public class Global {

	/** Language code of the texts to show: "en" or "ar", from R.string.lang. */
	public static String lang = "en";

	/** The answers of the test, one per question in order; null while unanswered. */
	public static Answer[] AnswersVls;

	public static JSONArray readJson(Context context, int rawId)
			throws IOException, JSONException {
		return new JSONArray(readJsonText(context, rawId));
	}

	public static String readJsonText(Context context, int rawId)
			throws IOException {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			// The \\A delimiter makes the whole stream a single token; an empty file has none and
			// gives "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			// Closed in finally, so the stream is released even when reading throws.
			in.close();
		}
	}

	/**
	 * The id of the drawable with the given name, or 0 when there is none.
	 */
	public static int getImageRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * The stored answer of the question with the given id, or null.
	 */
	public static Answer findAnswer(int questionId) {
		// AnswersVls must be set before this is called; null slots, the unanswered questions, are
		// skipped.
		for (Answer answer : AnswersVls) {
			if (answer != null && answer.questionId == questionId) {
				return answer;
			}
		}
		return null;
	}
}
