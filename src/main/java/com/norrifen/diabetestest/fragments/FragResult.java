/*
 * Ends the questionnaire with one of two screens, chosen in onAttach from the host intent's
 * has-diabetes flag. Without diabetes, it sums the answer weights in Global.AnswersVls, adds a
 * point for a BMI of 30 or more, maps the total to a low, moderate or high risk text, and posts
 * the survey answers and score in the background. With diabetes, it shows a form for email and
 * phone, and its send button posts the same survey fields plus those contacts, waiting for the
 * reply and closing the activity on success. risk feeds the advice button and the share menu item.
 */
package com.norrifen.diabetestest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.activities.AdviceActivity;
import com.norrifen.diabetestest.activities.ResultActivity;
import com.norrifen.diabetestest.model.Answer;
import com.norrifen.diabetestest.model.Global;
import com.norrifen.diabetestest.model.MyHttp;
import com.norrifen.diabetestest.model.MyResponse;
import com.norrifen.diabetestest.utility.InternetDetector;
import com.norrifen.diabetestest.utility.ShareUtility;

public class FragResult extends FragParent implements View.OnClickListener {

	private TextView tvResultTitle, tvResultDescription;
	private Button bAdvice;

	/**
	 * result is the running score and risk is one of the ShareUtility levels. Both start at zero
	 * and are filled only on the no-diabetes path, so the contact form posts a score of 0.
	 */
	private int result;
	private int risk = 0;
	private InternetDetector detector;
	private boolean isConnected = false;

	private boolean hasDiabetes = false;
	private EditText editTextEmail;
	private EditText editTextPhone;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The flag is read here, before onCreateView, because that method picks the layout from
		// it. Invalidating the menu makes onPrepareOptionsMenu run again with the flag set.
		hasDiabetes = getActivity().getIntent().getExtras()
				.getBoolean(ResultActivity.KEY_HAS_DIABETES);
		getSherlockActivity().invalidateOptionsMenu();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (!hasDiabetes) {
			view = inflater.inflate(R.layout.frag_result, container, false);

			try {
				tvResultTitle = (TextView) view
						.findViewById(R.id.tvResultTitle);
				tvResultDescription = (TextView) view
						.findViewById(R.id.tvResultDescription);
				bAdvice = (Button) view.findViewById(R.id.bAdvice);
				bAdvice.setOnClickListener(this);

				detector = new InternetDetector(context);
				isConnected = detector.isConnectingToInternet();

				for (Answer item : Global.AnswersVls) {
					result += item.getWeight();
				}

				// get height and weight; a BMI of 30 or more adds a point
				Answer heightAns = Global.findAnswer(16);
				// Worked example: 90 kg and 170 cm give 900000 / 28900 = 31, which adds the point.
				// A value that is not a whole number, or a height of 0, throws, and the catch at
				// the end skips both the banding and the post.
				Answer weightAns = Global.findAnswer(17);
				// The height is in centimetres, so the weight is scaled by 100 * 100 to give the
				// BMI in kg/m2; integer division keeps its whole part, 30 or more adds the point.
				if (Integer.parseInt("" + weightAns.getValue()) * 10000
						/ (Integer.parseInt("" + heightAns.getValue()) * Integer
								.parseInt("" + heightAns.getValue())) >= 30)
					result++;

				// The score bands are: up to 5 is low; 6 to 8 and 9 to 11 are moderate; 12 to 15,
				// 16 to 19 and 20 or more are high. Each band has its own description. For
				// example, weights summing to 9 plus the BMI point give 10, which is moderate with
				// the desc9 text.
				if (result <= 5) {
					tvResultTitle.setText(R.string.adv_Low_risk_level);
					tvResultTitle.setTextColor(context.getResources().getColor(
							R.color.Green));
					tvResultDescription
							.setText(R.string.adv_Low_risk_level_desc);
					risk = ShareUtility.RISK_LOW;
				} else if (result >= 6 && result <= 8) {
					tvResultTitle.setText(R.string.adv_Moderate_risk_level);
					tvResultTitle.setTextColor(context.getResources().getColor(
							R.color.Orange));
					tvResultDescription
							.setText(R.string.adv_Moderate_risk_level_desc6);
					risk = ShareUtility.RISK_MID;
				} else if (result >= 9 && result <= 11) {
					tvResultTitle.setText(R.string.adv_Moderate_risk_level);
					tvResultTitle.setTextColor(context.getResources().getColor(
							R.color.Orange));
					tvResultDescription
							.setText(R.string.adv_Moderate_risk_level_desc9);
					risk = ShareUtility.RISK_MID;
				} else if (result >= 12 && result <= 15) {
					tvResultTitle.setText(R.string.adv_High_risk_level);
					tvResultTitle.setTextColor(Color.RED);
					tvResultDescription
							.setText(R.string.adv_High_risk_level_desc12);
					risk = ShareUtility.RISK_HIGH;
				} else if (result >= 16 && result <= 19) {
					tvResultTitle.setText(R.string.adv_High_risk_level);
					tvResultTitle.setTextColor(Color.RED);
					tvResultDescription
							.setText(R.string.adv_High_risk_level_desc16);
					risk = ShareUtility.RISK_HIGH;
				} else {
					tvResultTitle.setText(R.string.adv_High_risk_level);
					tvResultTitle.setTextColor(Color.RED);
					tvResultDescription
							.setText(R.string.adv_High_risk_level_desc20);
					risk = ShareUtility.RISK_HIGH;
				}

				// The request is posted with MyTask(false), which shows no progress dialog and
				// ignores the reply, so the result screen stays usable whether or not the post
				// succeeds.
				MyHttp request = new MyHttp();
				request.addParam("survey[diabetes]", Global.findAnswer(1)
						.getIndex());
				request.addParam("survey[gender]", Global.findAnswer(2)
						.getIndex());
				request.addParam("survey[age]", Global.findAnswer(3)
						.getIndex());
				request.addParam("survey[nationality]", Global.findAnswer(4)
						.getValue());
				request.addParam("survey[ethnicity]", Global.findAnswer(7)
						.getIndex());
				request.addParam("survey[score]", result);
				request.buildUrl("/surveys.json", true);
				new MyTask(false).execute(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			view = initSecondCase(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.menu_share:
			shareResult();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void shareResult() {
		// Sharing needs a connection; it is checked again at each tap, as it may have changed.
		isConnected = detector.isConnectingToInternet();
		if (!isConnected) {
			Toast.makeText(context, R.string.error_connection,
					Toast.LENGTH_LONG).show();
		} else {
			ShareUtility.share(context, ShareUtility.TYPE_SHARE, risk);
		}
	}

	@Override
	public void onClick(View v) {
		// bAdvice holds the advice button on the first layout and the send button on the second,
		// so the view id decides which action runs. Other ids do nothing.
		switch (v.getId()) {
		case R.id.bAdvice:
			Intent intent = new Intent(contextIntent, AdviceActivity.class);
			intent.putExtra("risk", risk);
			startActivity(intent);
			break;
		case R.id.bSend:
			sendEMailAndPhone();
			break;
		}
	}

	private void sendEMailAndPhone() {
		// At least one of email or phone must be filled in, and the other may be sent empty.
		if (TextUtils.isEmpty(editTextEmail.getText())
				&& TextUtils.isEmpty(editTextPhone.getText())) {
			Toast.makeText(getActivity(), R.string.toast_fill_data,
					Toast.LENGTH_SHORT).show();
		} else {
			MyHttp request = new MyHttp();
			request.addParam("survey[diabetes]", Global.findAnswer(1)
					.getIndex());
			request.addParam("survey[gender]", Global.findAnswer(2)
					.getIndex());
			request.addParam("survey[age]", Global.findAnswer(3)
					.getIndex());
			request.addParam("survey[nationality]", Global.findAnswer(4)
					.getValue());
			request.addParam("survey[ethnicity]", Global.findAnswer(7)
					.getIndex());
			request.addParam("survey[score]", result);
			request.addParam("survey[phone]", editTextPhone.getText()
					.toString());
			request.addParam("survey[email]", editTextEmail.getText()
					.toString());
			request.buildUrl("/surveys.json", true);
			// true makes the task wait for the post and close the activity once it is stored.
			new MyTask(true).execute(request);
		}

	}

	/**
	 * Builds the contact form for users who already have diabetes. The title and description views
	 * are only looked up, and the detector is set as on the other path.
	 */
	private View initSecondCase(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_result_with_diabetes,
				container, false);
		tvResultTitle = (TextView) view.findViewById(R.id.tvResultTitle);
		tvResultDescription = (TextView) view
				.findViewById(R.id.tvResultDescription);
		bAdvice = (Button) view.findViewById(R.id.bSend);
		bAdvice.setOnClickListener(this);
		editTextEmail = (EditText) view.findViewById(R.id.editText_email);
		editTextPhone = (EditText) view.findViewById(R.id.editText_phone);

		detector = new InternetDetector(context);
		isConnected = detector.isConnectingToInternet();
		return view;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The share item is hidden only on the diabetes path. findItem returns null when the menu
		// has no such item, which is why the check comes first.
		if (menu.findItem(R.id.menu_share) != null && hasDiabetes)
			menu.findItem(R.id.menu_share).setVisible(false);
	}

	/**
	 * Posts one MyHttp request off the main thread. finish chooses between fire-and-forget and
	 * waiting behind a dialog and then closing the activity.
	 */
	class MyTask extends AsyncTask<MyHttp, Integer, Object> {

		boolean finish;

		public MyTask(boolean finish) {
			this.finish = finish;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The contact form waits for the post; cancelling the wait cancels the task.
			if (finish)
				waitingScreen(true, this);
		}

		@Override
		protected Object doInBackground(MyHttp... params) {
			Object outcome;
			try {
				// Any exception is returned as the outcome rather than thrown, so onPostExecute
				// can tell a failure from a MyResponse by its type.
				outcome = params[0].executeHttpPost();
			} catch (Exception e) {
				outcome = e;
				e.printStackTrace();
			}

			return outcome;
		}

		@Override
		protected void onPostExecute(Object outcome) {
			// A failed post keeps the contact form open, with what was typed, and says why.
			if (!finish)
				return;
			if (outcome instanceof Exception) {
				showError((Exception) outcome);
			} else if (((MyResponse) outcome).getStatus() / 100 != 2) {
				showAlert(R.string.error_unknown);
			} else {
				waitingScreen(false, null);
				context.finish();
			}
		}

	}

}
