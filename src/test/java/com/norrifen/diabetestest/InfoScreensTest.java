/*
 * Robolectric tests that drive the information screens through clicks and menu items and check
 * what they show or which activity they start next. Screen text is read through QuestionsTest's
 * static text helpers, and started reads the intent a screen launched without building that
 * screen.
 */
package com.norrifen.diabetestest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrifen.diabetestest.activities.AboutActivity;
import com.norrifen.diabetestest.activities.AboutDiabetesActivity;
import com.norrifen.diabetestest.activities.AccessActivity;
import com.norrifen.diabetestest.activities.AdviceActivity;
import com.norrifen.diabetestest.activities.HospitalInfoActivity;
import com.norrifen.diabetestest.activities.QuestionsActivity;
import com.norrifen.diabetestest.activities.VisitListActivity;
import com.norrifen.diabetestest.model.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Home, language, about diabetes, advice, hospitals, about and up.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * Global.lang is static and outlives a test, so it is reset here; without this a test run
	 * after the Arabic switch would see Arabic strings.
	 */
	@Before
	public void english() {
		Global.lang = "en";
	}

	/**
	 * Each call takes the next intent the shadow recorded as started, so successive calls see
	 * successive starts in order.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeButtonsOpenAboutDiabetesAndTheTest() {
		AccessActivity home = Robolectric.setupActivity(AccessActivity.class);
		assertEquals("Diabetes Test", home.getTitle().toString());
		// Each click is followed by reading the next started intent, so the order of clicks
		// matches the order of the checks.
		home.findViewById(R.id.bAboutDiabetes).performClick();
		assertEquals(AboutDiabetesActivity.class.getName(), started(home));
		home.findViewById(R.id.bStartSurvey).performClick();
		assertEquals(QuestionsActivity.class.getName(), started(home));
		assertEquals(View.GONE, home.findViewById(R.id.bSettings).getVisibility());
	}

	/** Chooses a language in the home menu's dialog and returns the home screen's start button. */
	private Button chooseLanguage(AccessActivity home, int button) {
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_language));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted before the button text is read, so
		// the text reflects the chosen language.
		shadowOf(Looper.getMainLooper()).idle();
		return (Button) home.findViewById(R.id.bStartSurvey);
	}

	@Test
	public void languageSwitchesToArabicAndBack() throws Exception {
		AccessActivity home = Robolectric.setupActivity(AccessActivity.class);
		// The negative button picks Arabic and the positive one English, as the two checks in this
		// test show.
		assertEquals("ابدأ الاختبار", chooseLanguage(home, DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("ar", Global.lang);

		// Screens created after the switch show their Arabic texts as well.
		QuestionsActivity questions = Robolectric.setupActivity(QuestionsActivity.class);
		assertEquals("الجنس", QuestionsTest.text(QuestionsTest.page(questions, 0), R.id.tvQuestion));
		VisitListActivity hospitals = Robolectric.setupActivity(VisitListActivity.class);
		assertEquals("المستشفى المركزي، عيادة السكري", hospital(hospitals, 0).getText().toString());
		// Index 2 of getCompoundDrawables is the right side, so in Arabic the icon sits to the
		// right of the name, whereas English uses index 0, the left, as the hospitals test checks.
		assertTrue(hospital(hospitals, 0).getCompoundDrawables()[2] != null);

		assertEquals("Start the test", chooseLanguage(home, DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("en", Global.lang);
	}

	@Test
	public void aboutDiabetesButtonsSwitchTheText() {
		AboutDiabetesActivity about = Robolectric.setupActivity(AboutDiabetesActivity.class);
		// Each pair holds a radio button id and the string its click must put into the description
		// text view.
		int[][] buttons = { { R.id.rbType1, R.string.type1_desc }, { R.id.rbType2, R.string.type2_desc },
				{ R.id.rbGestationalDiabetes, R.string.gestational_diabetes_desc },
				{ R.id.rbAboutDiabetes, R.string.about_diabetes_desc } };
		for (int[] button : buttons) {
			about.findViewById(button[0]).performClick();
			assertEquals(about.getString(button[1]), QuestionsTest.text(about, R.id.txtvAboutDiabetes));
		}
	}

	/**
	 * Builds AdviceActivity with the risk level in the "risk" extra, the same key the result
	 * screen's advice button fills.
	 */
	static AdviceActivity advice(int risk) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdviceActivity.class).putExtra("risk", risk);
		return Robolectric.buildActivity(AdviceActivity.class, intent).setup().get();
	}

	@Test
	public void adviceFollowsTheRiskAndHidesHospitalsWhenLow() {
		// Rows are risk, expected advice string and the hospitals button's visibility: risk 1
		// makes the button INVISIBLE, so it keeps its space, while 2 and 3 show it.
		int[][] risks = { { 1, R.string.adv_low, View.INVISIBLE }, { 2, R.string.adv_moderate, View.VISIBLE },
				{ 3, R.string.adv_high, View.VISIBLE } };
		for (int[] risk : risks) {
			AdviceActivity advice = advice(risk[0]);
			assertEquals(advice.getString(risk[1]), QuestionsTest.text(advice, R.id.tvResultDescription));
			assertEquals(risk[2], advice.findViewById(R.id.bHospitals).getVisibility());
		}
		// A risk of 0, which no row above covers, shows "--" as the description.
		assertEquals("--", QuestionsTest.text(advice(0), R.id.tvResultDescription));

		AdviceActivity high = advice(3);
		high.findViewById(R.id.bHospitals).performClick();
		assertEquals(VisitListActivity.class.getName(), started(high));
	}

	/**
	 * Builds the row view straight from the list's adapter, so it works without the list having
	 * laid out its children.
	 */
	static TextView hospital(VisitListActivity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.lv);
		return (TextView) lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void hospitalsListOpensTheTappedHospitalsInfo() {
		VisitListActivity list = Robolectric.setupActivity(VisitListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// The list holds three hospitals; position 1 is the one checked and tapped below.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("City Diabetes Centre", hospital(list, 1).getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, so in English the icon sits to the
		// left of the name.
		Drawable icon = hospital(list, 1).getCompoundDrawables()[0];
		assertEquals(R.drawable.ic_launcher, shadowOf(icon).getCreatedFromResId());

		shadowOf(lv).performItemClick(1);
		Intent info = shadowOf(list).getNextStartedActivity();
		assertEquals(HospitalInfoActivity.class.getName(), info.getComponent().getClassName());
		// The started intent is fed into a new HospitalInfoActivity, so the detail fields show
		// what the list put into that intent for position 1.
		HospitalInfoActivity hospital = Robolectric.buildActivity(HospitalInfoActivity.class, info).setup().get();
		assertEquals("City Diabetes Centre", QuestionsTest.text(hospital, R.id.tvHospitalName));
		assertEquals("+000 100 0002", QuestionsTest.text(hospital, R.id.tvHospitalNumber));
		assertEquals("http://city-diabetes.example", QuestionsTest.text(hospital, R.id.tvHospitalWebsite));
		assertEquals("20 Health Road", QuestionsTest.text(hospital, R.id.tvHospitalAddress));
		Drawable picture = ((ImageView) hospital.findViewById(R.id.ivHospitalImg)).getDrawable();
		assertEquals(R.drawable.ic_launcher, shadowOf(picture).getCreatedFromResId());
	}

	@Test
	public void aboutOpensFromTheMenuAndUpClosesAScreen() {
		AccessActivity home = Robolectric.setupActivity(AccessActivity.class);
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_about));
		assertEquals(AboutActivity.class.getName(), started(home));
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		// Clicking the home item goes through ParentActivity, whose handler calls finish.
		assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
		assertTrue(about.isFinishing());
	}
}
