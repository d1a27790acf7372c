/*
 * Runs the questionnaire: question data is loaded from a raw JSON resource, and each entry becomes
 * one pager page built by FragTwoChoices. A row of disabled thumbnail radio buttons acts as a
 * progress strip, and Global.AnswersVls records one answer per question, null meaning unanswered.
 * Fragments call setAnswer, which stores the answer and moves the pager forward. The page listener
 * pushes the user back while the previous question is unanswered, and the radio listener moves the
 * pager to a tapped, already-reached thumbnail. After the last answer, ResultActivity is started
 * with a flag taken from the fifth answer.
 */
package com.norrifen.diabetestest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.fragments.FragQuestion;
import com.norrifen.diabetestest.fragments.FragTwoChoices;
import com.norrifen.diabetestest.model.Answer;
import com.norrifen.diabetestest.model.Global;
import com.norrifen.diabetestest.utility.ShareUtility;
import com.norrifen.diabetestest.views.CircleIndicatorView;
import com.norrifen.diabetestest.views.CustomViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionsActivity extends ParentActivity implements
		RadioGroup.OnCheckedChangeListener {

	SectionsPagerAdapter mSectionsPagerAdapter;
	CustomViewPager mViewPager;
	private RadioGroup rg;
	/**
	 * The parsed questions; one element per page, read again by the adapter each time it builds a
	 * page.
	 */
	private JSONArray jsona;
	/**
	 * Number of questions, fixed at load time; setAnswer compares against count - 1 to detect the
	 * last one.
	 */
	private int count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
		CircleIndicatorView circleIndicatorView = (CircleIndicatorView) findViewById(R.id.circleFlowIndicator);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setTitle(R.string.questions_title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		// Load the questions, then build the question indicators and the pager.
		try {
			jsona = Global.readJson(getApplicationContext(),
					R.raw.questions);
			count = jsona.length();

			// The array is sized to the question count and shared through Global, so it must be
			// reset here before any fragment stores an answer into it.
			Global.AnswersVls = new Answer[count];
			for (int i = 0; i < count; ++i) {
				Global.AnswersVls[i] = null;

			}

			rg = (RadioGroup) findViewById(R.id.rg);

			// Create as many group elements as many child elements are available
			// in an array

			for (int i = 0; i < count; i++) {
				RadioButton radioButton;

				radioButton = new RadioButton(this);
				// Buttons start disabled so the user cannot jump ahead by tapping; a button
				// becomes enabled only once its page is actually shown.
				radioButton.setEnabled(false);
				radioButton.setButtonDrawable(R.drawable.trans);
				// Thumbnails are looked up by a 1-based name: for i = 0 the resource name is
				// img1_thumb, for i = 4 it is img5_thumb.
				radioButton.setBackgroundResource(Global.getImageRes(this, "img"
						+ (i + 1) + "_thumb"));

				// Create LayoutParams for RadioButtons
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
				// Horizontal spacing on each side of every thumbnail, in pixels since setMargins
				// takes raw pixel values.
				int mrgn = 9;
				layoutParams.setMargins(mrgn, 0, mrgn, 0);
				// Add the new RadioButton to RadioGorup
				rg.addView(radioButton, layoutParams);

			}

			// Select the first element from the RadioGroup
			RadioButton firstRB = (RadioButton) rg.getChildAt(0);
			// The first question is always reachable, so its thumbnail is enabled and checked from
			// the start.
			firstRB.setEnabled(true);
			firstRB.setChecked(true);

			// Registered only after the first button is checked, so that setChecked call does not
			// reach onCheckedChanged while mViewPager is still unset.
			rg.setOnCheckedChangeListener(this);

			mSectionsPagerAdapter = new SectionsPagerAdapter(
					getSupportFragmentManager());

			// Set up the ViewPager with the sections adapter.
			mViewPager = (CustomViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mSectionsPagerAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each page change is checked against the answers. Example: landing on position 2 while
		// AnswersVls[1] is null sends the pager to position 1. That selection runs this listener
		// again, which repeats the check until it reaches the first page whose previous question
		// is answered.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				try {
					Log.i("o", "position " + position);
					RadioButton radioButton = (RadioButton) rg
							.getChildAt(position);

					// Go back while the previous question is still unanswered
					if ((0 < position)
							&& (Global.AnswersVls[position - 1] == null)) {
						mViewPager.setCurrentItem(position - 1);

					} else {
						// Enabling before checking lets the user tap this thumbnail later to
						// return to a page already reached.
						radioButton.setEnabled(true);
						radioButton.setChecked(true);
					}

				} catch (IllegalStateException e) {
					Log.i("o", "IllegalStateException on position" + position);
					e.printStackTrace();
					try {
						// On an IllegalStateException the pager falls back to the first question;
						// a failure there is only logged.
						mViewPager.setCurrentItem(0);
					} catch (Exception e1) {
						Log.i("o", "Exception in onPageSelected when trying set to zero");
						e1.printStackTrace();
					}
				} catch (Exception e) {
					Log.i("o", "Exception on position" + position);
					e.printStackTrace();
				}
			}
		});

		// Links the circle indicator to the pager so it can follow page changes.
		mViewPager.setCircleIndicatorView(circleIndicatorView);
	}

	/**
	 * Stores the answer of a question and moves to the next question, or to
	 * the result after the last one.
	 */
	public void setAnswer(int qIndex, Answer ans) {
		boolean hasDiabetes = false;

		// Stored before the last-question test so the result computed below can read this answer
		// too.
		Global.AnswersVls[qIndex] = ans;

		if (qIndex == (count - 1)) {
			// Answer to the diabetes question
			hasDiabetes = Global.AnswersVls[4].getIndex() == 1;

			Intent resultIntent = new Intent(getApplicationContext(),
					ResultActivity.class);
			resultIntent.putExtra(ResultActivity.KEY_HAS_DIABETES, hasDiabetes);
			startActivity(resultIntent);
			// Finishing removes the questionnaire from the back stack, so Back from the result
			// does not return to the answered questions.
			finish();
		} else {
			try {
				// Since this answer is now stored, onPageSelected for qIndex + 1 finds the
				// previous question answered and does not send the pager back.
				mViewPager.setCurrentItem(qIndex + 1);
			} catch (IllegalStateException e) {
				Log.i("o", "IllegalStateException on qIndex" + qIndex);
				e.printStackTrace();
				try {
					mViewPager.setCurrentItem(0);
				} catch (Exception e1) {
					Log.i("o", "Exception in setAnswer when trying set to zero");
					e1.printStackTrace();
				}
			} catch (Exception e) {
				Log.i("o", "Exception on qIndex" + qIndex);
				e.printStackTrace();
			}
		}
	}

	/**
	 * A RadioGroup listener. As a result, we put the same question index of the
	 * checked radio button.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.rg:
			int radioButtonID = rg.getCheckedRadioButtonId();
			View radioButton = rg.findViewById(radioButtonID);
			// Maps the checked button back to its position in the group, which equals the page
			// index because buttons were added in question order.
			int idx = rg.indexOfChild(radioButton);
			mViewPager.setCurrentItem(idx);

			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.activity_questions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;

		switch (item.getItemId()) {
		case R.id.menu_invite:
			ShareUtility.share(this, ShareUtility.TYPE_INVITE, 0);
			break;
		case R.id.menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			ok = super.onOptionsItemSelected(item);
			break;
		}

		return ok;
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment
	 * corresponding to one of the questions.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public SherlockFragment getItem(int i) {

			// Returns null when the JSON entry cannot be read; no page fragment is built in that
			// case.
			FragQuestion fragq = null;
			try {
				JSONObject jsono = jsona.getJSONObject(i);
				// Every question is built with type 0 and a two-choice fragment, whatever the JSON
				// entry holds.
				int questionType = 0;
				fragq = new FragTwoChoices(i, questionType, jsono);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragq;

		}

		@Override
		public int getCount() {
			return jsona.length();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Page titles are 1-based: position 0 gives "1".
			return "" + (position + 1);
		}
	}
}
