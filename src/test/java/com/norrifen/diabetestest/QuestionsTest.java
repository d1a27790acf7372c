/*
 * Robolectric tests that fill in the questionnaire through its pager pages and check the paging
 * rules, rotation and how earlier answers change later choices. A local SurveyServer is started
 * once for the class because answering every page opens the result screen, which posts the survey.
 * Pages are found by the tag the pager's fragment adapter gives them, and answers are tapped or
 * picked as a person would; the static helpers page, answer, answerAll and text are also used by
 * the other test classes.
 */
package com.norrifen.diabetestest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrifen.diabetestest.activities.QuestionsActivity;
import com.norrifen.diabetestest.activities.ResultActivity;
import com.norrifen.diabetestest.model.Global;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import surveyserver.SurveyServer;

/**
 * The test as a person answers it, page by page, up to its result.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	// Choices per page: gender, age, country, born, diabetes, family, high sugar, blood pressure,
	// smoking, vegetables, activity, waist, height (index 70 is 170 cm), weight (index 30 is 60 kg).
	static final int[] LOW = { 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 70, 30 };
	/**
	 * One choice per page in the order listed above; index 4, the diabetes question, is 0 in both
	 * arrays, so the result shows a risk band rather than the contact form.
	 */
	static final int[] HIGH = { 0, 4, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 70, 30 };

	private static SurveyServer server;
	private QuestionsActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server's actual port is read back and handed to the app through the survey.server
		// system property.
		server = new SurveyServer(0);
		System.setProperty("survey.server", "http://127.0.0.1:" + server.getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void start() {
		Global.lang = "en";
		// A fresh activity per test; tests that run a second path call start again to reset the
		// language and rebuild the activity.
		activity = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
	}

	static View page(QuestionsActivity activity, int position) {
		// The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
		// its fragments, so null means no page fragment exists at that position yet.
		android.support.v4.app.Fragment page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return page == null ? null : page.getView();
	}

	static int current(QuestionsActivity activity) {
		return ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
	}

	/** Taps the radio choice (0, 1) of the page shown, or picks the spinner item and confirms. */
	static void answer(QuestionsActivity activity, int choice) {
		View page = page(activity, current(activity));
		// Radio pages show the rg group; the others use a spinner whose choice only counts once
		// the bAnswer button is tapped.
		if (page.findViewById(R.id.rg).getVisibility() == View.VISIBLE) {
			page.findViewById(choice == 0 ? R.id.rb1 : R.id.rb2).performClick();
		} else {
			((Spinner) page.findViewById(R.id.spAnswer)).setSelection(choice);
			page.findViewById(R.id.bAnswer).performClick();
		}
		// Idling runs any work the answer posted on the main looper before the next call reads the
		// current page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers every page and opens the result screen that the last answer starts. */
	static ResultActivity answerAll(QuestionsActivity activity, int[] choices) {
		for (int choice : choices)
			answer(activity, choice);
		// The last answer must start ResultActivity and finish the questions screen; that intent
		// then builds the result screen.
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return Robolectric.buildActivity(ResultActivity.class, result).setup().get();
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.findViewById(android.R.id.content), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void lowAndHighPathsReachTheirBands() {
		ResultActivity low = answerAll(activity, LOW);
		assertEquals("Low risk", text(low, R.id.tvResultTitle));
		assertEquals(low.getString(R.string.adv_Low_risk_level_desc), text(low, R.id.tvResultDescription));

		// Rebuilds QuestionsActivity so the second path is answered from the first page.
		start();
		ResultActivity high = answerAll(activity, HIGH);
		assertEquals("High risk", text(high, R.id.tvResultTitle));
		assertEquals(high.getString(R.string.adv_High_risk_level_desc20), text(high, R.id.tvResultDescription));
	}

	@Test
	public void aPageIsRefusedWhileTheOneBeforeIsUnanswered() {
		// The first rg found from the activity is a group whose child 1 stands for page 1:
		// disabled before the first answer, then enabled and checked once the pager moves there.
		RadioGroup thumbs = (RadioGroup) activity.findViewById(R.id.rg);
		assertFalse(thumbs.getChildAt(1).isEnabled());
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Asking the pager for page 1 while page 0 is unanswered leaves it on page 0.
		assertEquals(0, current(activity));

		answer(activity, 0);
		assertEquals(1, current(activity));
		assertTrue(thumbs.getChildAt(1).isEnabled());
		assertEquals(thumbs.getChildAt(1).getId(), thumbs.getCheckedRadioButtonId());
	}

	@Test
	public void turningThePhoneKeepsTheTestAndItsAnswers() {
		ActivityController<QuestionsActivity> controller = Robolectric.buildActivity(QuestionsActivity.class).setup();
		answer(controller.get(), 1);
		// Switches to landscape through the controller, then checks that the recreated screen is
		// still on page 1 and the static Global.AnswersVls still holds the female answer.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(1, current(controller.get()));
		assertEquals("Female", Global.AnswersVls[0].toString());
	}

	@Test
	public void waistChoicesFollowGenderAndBirthplace() {
		// Eleven answers reach page 11, the waist question, whose first spinner item depends on
		// the gender and birthplace answers.
		for (int i = 0; i < 11; i++)
			answer(activity, LOW[i]); // female, born elsewhere
		assertEquals("Less than 88 cm", waistChoice());

		start();
		for (int i = 0; i < 11; i++)
			answer(activity, HIGH[i]); // male, born in Asia
		assertEquals("Less than 90 cm", waistChoice());
	}

	private String waistChoice() {
		return ((Spinner) page(activity, 11).findViewById(R.id.spAnswer)).getItemAtPosition(0).toString();
	}

	@Test
	public void theDiabetesAnswerYesOpensTheContactForm() {
		// Copies LOW so the shared array stays intact for other tests; only the diabetes answer
		// becomes yes.
		int[] choices = LOW.clone();
		choices[4] = 1;
		ResultActivity result = answerAll(activity, choices);
		assertTrue(result.getIntent().getBooleanExtra(ResultActivity.KEY_HAS_DIABETES, false));
		assertEquals(View.VISIBLE, result.findViewById(R.id.editText_phone).getVisibility());
		// With diabetes the result screen has no advice button at all, not merely a hidden one.
		assertEquals(null, result.findViewById(R.id.bAdvice));
	}
}
