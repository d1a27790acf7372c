/*
 * Robolectric tests of ResultActivity built straight from answers placed in Global.AnswersVls, so
 * score and BMI bands can be set exactly without walking the questionnaire. A fresh SurveyServer
 * per test receives the survey the screen posts, and surveys polls it through MyHttp until the
 * post has arrived, because the test runs on while the post is sent. The contact-form tests wait
 * on the progress dialog to learn when a send is over.
 */
package com.norrifen.diabetestest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norrifen.diabetestest.activities.AdviceActivity;
import com.norrifen.diabetestest.activities.ResultActivity;
import com.norrifen.diabetestest.model.Answer;
import com.norrifen.diabetestest.model.Global;
import com.norrifen.diabetestest.model.MyHttp;
import com.norrifen.diabetestest.model.MyResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import surveyserver.SurveyServer;

/**
 * The result screen as the test opens it: the score, its band, and the survey it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	private SurveyServer server;

	@Before
	public void startServer() throws Exception {
		Global.lang = "en";
		// A new server per test, its port passed to the app through the survey.server property;
		// aFailedSendKeepsTheContactFormAndSaysWhy replaces it mid-test, and stopServer stops
		// whichever one is current.
		server = new SurveyServer(0);
		System.setProperty("survey.server", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores the answers as the test does, with the whole score on the age answer. */
	static void answers(int score, boolean hasDiabetes, int height, int weight) {
		// Gender, age, nationality, birthplace, diabetes, height and weight, with the whole score
		// on the age answer. The survey sends the indexes of gender, age, birthplace and diabetes
		// and the nationality value, hence gender index 1 and age index 4. Height and weight use
		// indexes offset by 100 and 30, so 170 cm is index 70 and 60 kg index 30.
		Global.AnswersVls = new Answer[] { new Answer(2, 1, 0, "Female", "Female"),
				new Answer(3, 4, score, "65 years or over", "65 years or over"),
				new Answer(4, 0, 0, "Saudi Arabia", "SA"), new Answer(7, 1, 0, "Elsewhere", "Elsewhere"),
				new Answer(1, hasDiabetes ? 1 : 0, 0, "No", "No"),
				new Answer(16, height - 100, 0, "" + height, height),
				new Answer(17, weight - 30, 0, "" + weight, weight) };
	}

	static ResultActivity result(boolean hasDiabetes) {
		return resultScreen(hasDiabetes).get();
	}

	static ActivityController<ResultActivity> resultScreen(boolean hasDiabetes) {
		// The has-diabetes extra chooses between the score screen and the contact form.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra(ResultActivity.KEY_HAS_DIABETES, hasDiabetes);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup();
	}

	/** Taps Send on the contact form and waits until the post, if any, has come back. */
	static void send(ResultActivity form) throws Exception {
		form.findViewById(R.id.bSend).performClick();
		// Polls up to 100 rounds of 50 ms, about five seconds, while the screen is open and the
		// latest dialog is still a ProgressDialog; idling the looper each round lets the finished
		// send update the screen.
		for (int i = 0; i < 100 && !form.isFinishing()
				&& ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The surveys the server holds, once there are at least count of them. */
	JSONArray surveys(int count) throws Exception {
		// buildUrl turns "surveys.json" into a path under the server, as
		// myHttpReadsBackWhatWasPosted shows; the same bound of 100 tries 50 ms apart applies.
		MyHttp request = new MyHttp();
		request.buildUrl("surveys.json");
		for (int i = 0; i < 100; i++) {
			JSONArray surveys = new JSONArray(request.executeHttpGet().getBody());
			if (surveys.length() >= count)
				return surveys;
			Thread.sleep(50);
		}
		// fail throws an AssertionError, so the null return is never reached.
		fail("no survey arrived");
		return null;
	}

	@Test
	public void eachScoreBandHasItsTitleColourTextAndRisk() {
		int green = RuntimeEnvironment.getApplication().getColor(R.color.Green);
		int orange = RuntimeEnvironment.getApplication().getColor(R.color.Orange);
		// Each row pins both ends of a band: 0 to 5 low and green, 6 to 11 moderate and orange
		// with the text switching at 9, 12 and up high and red with the text switching at 16 and
		// 20; the last column is the risk the advice button passes on.
		int[][] bands = { // score, title, colour, text, risk
				{ 0, R.string.adv_Low_risk_level, green, R.string.adv_Low_risk_level_desc, 1 },
				{ 5, R.string.adv_Low_risk_level, green, R.string.adv_Low_risk_level_desc, 1 },
				{ 6, R.string.adv_Moderate_risk_level, orange, R.string.adv_Moderate_risk_level_desc6, 2 },
				{ 8, R.string.adv_Moderate_risk_level, orange, R.string.adv_Moderate_risk_level_desc6, 2 },
				{ 9, R.string.adv_Moderate_risk_level, orange, R.string.adv_Moderate_risk_level_desc9, 2 },
				{ 11, R.string.adv_Moderate_risk_level, orange, R.string.adv_Moderate_risk_level_desc9, 2 },
				{ 12, R.string.adv_High_risk_level, Color.RED, R.string.adv_High_risk_level_desc12, 3 },
				{ 15, R.string.adv_High_risk_level, Color.RED, R.string.adv_High_risk_level_desc12, 3 },
				{ 16, R.string.adv_High_risk_level, Color.RED, R.string.adv_High_risk_level_desc16, 3 },
				{ 19, R.string.adv_High_risk_level, Color.RED, R.string.adv_High_risk_level_desc16, 3 },
				{ 20, R.string.adv_High_risk_level, Color.RED, R.string.adv_High_risk_level_desc20, 3 },
				{ 35, R.string.adv_High_risk_level, Color.RED, R.string.adv_High_risk_level_desc20, 3 } };
		for (int[] band : bands) {
			// Height 170 and weight 60 give a BMI of about 20.8, below 30, so no BMI point is
			// added and the score equals the age answer's weight.
			answers(band[0], false, 170, 60);
			ResultActivity result = result(false);
			TextView title = (TextView) result.findViewById(R.id.tvResultTitle);
			// The score label makes a failing row name its score.
			String score = "score " + band[0];
			assertEquals(score, result.getString(band[1]), title.getText().toString());
			assertEquals(score, band[2], title.getCurrentTextColor());
			assertEquals(score, result.getString(band[3]), QuestionsTest.text(result, R.id.tvResultDescription));
			result.findViewById(R.id.bAdvice).performClick();
			Intent advice = shadowOf(result).getNextStartedActivity();
			assertEquals(AdviceActivity.class.getName(), advice.getComponent().getClassName());
			assertEquals(score, band[4], advice.getIntExtra("risk", 0));
		}
	}

	@Test
	public void aBmiOfThirtyOrMoreAddsAPoint() {
		// 119 / 2.0² = 29.75 keeps the score at 5, low; 120 kg reaches exactly 30, which adds a
		// point and makes 6, moderate.
		answers(5, false, 200, 119); // BMI 29.75
		assertEquals("Low risk", QuestionsTest.text(result(false), R.id.tvResultTitle));
		answers(5, false, 200, 120); // BMI 30
		assertEquals("Moderate risk", QuestionsTest.text(result(false), R.id.tvResultTitle));
	}

	@Test
	public void theResultSendsTheAnonymousSurvey() throws Exception {
		answers(7, false, 170, 60);
		ActivityController<ResultActivity> screen = resultScreen(false);
		// Merely opening the result screen without diabetes posts the survey; no tap is needed.
		JSONObject survey = surveys(1).getJSONObject(0);
		// Gender, age and ethnicity arrive as answer indexes, nationality as the answer's value,
		// and no phone key is sent.
		assertEquals("0", survey.getString("diabetes"));
		assertEquals("1", survey.getString("gender"));
		assertEquals("4", survey.getString("age"));
		assertEquals("SA", survey.getString("nationality"));
		assertEquals("1", survey.getString("ethnicity"));
		assertEquals("7", survey.getString("score"));
		assertFalse(survey.has("phone"));

		RuntimeEnvironment.setQualifiers("+land"); // turning the phone sends no more
		screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// The pause gives a repeated post time to arrive before the count is checked again.
		Thread.sleep(500);
		assertEquals(1, surveys(1).length());
	}

	@Test
	public void theContactFormSendsOnlyWithAnEmailOrAPhone() throws Exception {
		answers(0, true, 170, 60);
		ResultActivity form = result(true);
		// With both fields empty the send is refused with a toast and the form stays open.
		send(form);
		assertEquals(form.getString(R.string.toast_fill_data), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.editText_phone)).setText("٠٥٠٠٠٠٠٠٠١"); // Arabic digits
		send(form);
		assertTrue(form.isFinishing());
		JSONArray surveys = surveys(1);
		assertEquals(1, surveys.length()); // the first tap sent nothing
		assertEquals("1", surveys.getJSONObject(0).getString("diabetes"));
		assertEquals("٠٥٠٠٠٠٠٠٠١", surveys.getJSONObject(0).getString("phone"));
		// An empty email is still sent, as an empty string, beside the phone.
		assertEquals("", surveys.getJSONObject(0).getString("email"));
	}

	@Test
	public void aFailedSendKeepsTheContactFormAndSaysWhy() throws Exception {
		answers(0, true, 170, 60);
		ResultActivity form = result(true);
		((EditText) form.findViewById(R.id.editText_phone)).setText("0500000001");
		server.stop(); // no connection
		send(form);
		assertFalse(form.isFinishing());
		// A refused connection ends in an alert with the connection error, and the typed phone is
		// kept for a retry.
		assertEquals(form.getString(R.string.error_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("0500000001", QuestionsTest.text(form, R.id.editText_phone));

		server = new SurveyServer(0); // its answer to a path it does not serve is 404
		// The new property takes effect on the next send, and the non-success reply shows the
		// unknown error instead of the connection one.
		System.setProperty("survey.server", "http://127.0.0.1:" + server.getPort() + "/elsewhere");
		send(form);
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.error_unknown), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void myHttpReadsBackWhatWasPosted() throws Exception {
		MyHttp post = new MyHttp();
		post.addParam("survey[email]", "a@b.example");
		// The POST is answered 201 and the GET that follows reads the posted email back, so both
		// reach the same survey list.
		post.buildUrl("/surveys.json", true);
		assertEquals(201, post.executeHttpPost().getStatus());

		MyHttp get = new MyHttp();
		get.addParam("page", 1);
		get.addParam("q", "a&b");
		get.buildUrl("surveys.json");
		// Parameters appear in the order added and URL-encoded, so "a&b" becomes "a%26b".
		assertEquals("http://127.0.0.1:" + server.getPort() + "/customers/1/surveys.json?page=1&q=a%26b",
				get.toString());
		MyResponse response = get.executeHttpGet();
		assertEquals(200, response.getStatus());
		assertEquals("a@b.example", new JSONArray(response.getBody()).getJSONObject(0).getString("email"));
	}
}
