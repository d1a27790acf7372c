/*
 * Shows one survey question and collects its answer, working from the question's JSON.
 * onCreateView builds an Answer array from that JSON, from a raw resource, or from a fixed numeric
 * range, chosen by the question id. Fewer than three answers are shown as two radio buttons.
 * Otherwise they go in a spinner with a confirm button. A previously saved answer in
 * Global.AnswersVls[index] is reselected. onClick hands the chosen Answer to the hosting
 * QuestionsActivity, so onAttach must have run before any click.
 */
package com.norrifen.diabetestest.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.activities.QuestionsActivity;
import com.norrifen.diabetestest.model.Answer;
import com.norrifen.diabetestest.model.Global;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragTwoChoices extends FragQuestion implements View.OnClickListener {

	private QuestionsActivity parentAct;

	private TextView tvQuestion;
	private ImageView imgvQuestionImage;
	private RadioGroup rg;
	private RadioButton rb1, rb2;
	private LinearLayout llAnswerChoices;
	private Spinner spAnswer;
	private Button bAnswer;

	private Answer[] arrayA = null;
	private JSONObject json;
	private int answersCount;

	/**
	 * Besides passing the values to the superclass, keeps json so that onCreateView can read the
	 * question text, id and answers from it.
	 */
	public FragTwoChoices(int index, int type, JSONObject json) {
		super(index, type, json);
		this.index = index;
		this.type = type;
		this.json = json;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a QuestionsActivity, or this cast throws ClassCastException;
		// onClick relies on parentAct to store answers.
		parentAct = (QuestionsActivity) context;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_two_choices, container,
				false);

		tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
		imgvQuestionImage = (ImageView) view
				.findViewById(R.id.imgvQuestionImage);
		rg = (RadioGroup) view.findViewById(R.id.rg);
		rb1 = (RadioButton) view.findViewById(R.id.rb1);
		rb1.setOnClickListener(this);
		rb2 = (RadioButton) view.findViewById(R.id.rb2);
		rb2.setOnClickListener(this);
		llAnswerChoices = (LinearLayout) view
				.findViewById(R.id.llAnswerChoices);
		spAnswer = (Spinner) view.findViewById(R.id.spAnswer);
		bAnswer = (Button) view.findViewById(R.id.bAnswer);
		bAnswer.setOnClickListener(this);
		try {
			// The question JSON holds one text per language, keyed by the current Global.lang
			// code.
			tvQuestion.setText(json.getString(Global.lang));

			id = json.getInt("id");
			// The image resource name is built from the question id, so id 4 looks up "img4".
			imgvQuestionImage.setImageResource(Global.getImageRes(context,
					"img" + id));
			switch (id) {
			case 4: // Country of Live
				// Each country becomes an Answer with weight 0, its text in the current language
				// and its "iso" code as the value, in file order.
				JSONArray countriesArray = new JSONArray(
						Global.readJsonText(context, R.raw.countries));
				arrayA = new Answer[countriesArray.length()];
				for (int i = 0; i < countriesArray.length(); i++) {
					JSONObject item = (JSONObject) countriesArray.get(i);
					arrayA[i] = new Answer(id, i, 0, item
							.getString(Global.lang), item.getString("iso"));
				}
				break;

			case 15: // Know Waist Circumference
				// Reads two earlier answers, ids 2 and 7, so those questions must already be
				// answered before this one is built.
				Answer gender = Global.findAnswer(2);
				Answer primaryNationality = Global.findAnswer(7);

				// Picks the waist table from those two answers: a nationality weight of 2 with a
				// gender weight of 0 gives "asian_female", and a nationality weight of 1 with a
				// gender weight of 1 gives "other_male".
				String waistJsonName = ((primaryNationality.getWeight() == 2) ? "asian"
						: "other")
						+ "_"
						+ ((gender.getWeight() == 0) ? "fe" : "")
						+ "male";
				JSONObject waistJsonObj = new JSONObject(
						Global.readJsonText(context, R.raw.waist));
				JSONObject curWaistJson = new JSONObject(
						waistJsonObj.getString(waistJsonName));
				answers = new JSONArray(curWaistJson.getString("answers"));
				arrayA = new Answer[answers.length()];
				for (int i = 0; i < answers.length(); i++) {
					JSONObject item = (JSONObject) answers.get(i);
					// Here the translated text serves as both the label and the value, and the
					// weight comes from the JSON.
					arrayA[i] = new Answer(id, i, item.getInt("weight"),
							item.getString(Global.lang),
							item.getString(Global.lang));
				}
				break;
			case 16: // height
				// Height choices run 100 to 220 cm: 121 entries, index i shows i + 100.
				int fromHeight = 100;
				int count = 120 + 1;
				arrayA = new Answer[count];
				for (int i = 0; i < count; i++) {
					arrayA[i] = new Answer(id, i, 0, "" + (i + fromHeight),
							(i + fromHeight));
				}
				break;
			case 17: // weight
				// Weight choices run 30 to 130 kg: 101 entries, index i shows i + 30.
				int fromWeight = 30;
				int weightSpan = 100;
				int countWeights = weightSpan + 1;
				arrayA = new Answer[countWeights];
				for (int i = 0; i < countWeights; i++) {
					arrayA[i] = new Answer(id, i, 0, "" + (i + fromWeight),
							(i + fromWeight));
				}
				break;

			default:
				answers = new JSONArray(json.getString("answers"));
				arrayA = new Answer[answers.length()];
				for (int i = 0; i < answers.length(); i++) {
					JSONObject item = (JSONObject) answers.get(i);
					arrayA[i] = new Answer(id, i, item.getInt("weight"),
							item.getString(Global.lang),
							item.getString(Global.lang));
				}
				break;
			}

			// The answer count alone decides the widget: 2 uses radio buttons, 3 or more uses the
			// spinner.
			answersCount = arrayA.length;
			if (answersCount < 3) {
				rg.setVisibility(View.VISIBLE);
				llAnswerChoices.setVisibility(View.GONE);

				// This branch reads the first two entries, so it needs at least two answers. With
				// fewer, the exception is caught and printed, and the rest of the setup is
				// skipped.
				rb1.setText(arrayA[0].toString());
				rb2.setText(arrayA[1].toString());

				// Check Older Selected Answer
				if (Global.AnswersVls[index] != null) {
					// The saved answer's index is used as a child position in the RadioGroup, so
					// rb1 and rb2 must be its first two children, in that order.
					RadioButton rb = (RadioButton) rg.getChildAt(Global.AnswersVls[index]
							.getIndex());
					rb.setChecked(true);
				}
			} else {
				rg.setVisibility(View.GONE);
				llAnswerChoices.setVisibility(View.VISIBLE);

				// The adapter shows arrayA in order, so a spinner position equals an index into
				// arrayA.
				ArrayAdapter<Answer> adapter = new ArrayAdapter<Answer>(
						context, android.R.layout.simple_spinner_item,
						arrayA);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spAnswer.setAdapter(adapter);

				// Defaults for weight and height: index 20 is 50 kg, and index 50 is 150 cm.
				if (id == 17) {
					spAnswer.setSelection(20); // Init Weight [50]
				} else if (id == 16) {
					spAnswer.setSelection(50); // Init Height [150]
				}
				// Check Older Selected Answer; it replaces the default
				if (Global.AnswersVls[index] != null) {
					spAnswer.setSelection(Global.AnswersVls[index].getIndex());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Radio buttons save as soon as they are tapped, while a spinner choice is saved only when
		// bAnswer is pressed.
		int idx;
		switch (v.getId()) {
		case R.id.rb1:
			try {
				parentAct.setAnswer(index, arrayA[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rb2:
			try {
				parentAct.setAnswer(index, arrayA[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bAnswer:
			try {
				// Works as an index into arrayA because the adapter was built over that same
				// array.
				idx = spAnswer.getSelectedItemPosition();
				parentAct.setAnswer(index, arrayA[idx]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
