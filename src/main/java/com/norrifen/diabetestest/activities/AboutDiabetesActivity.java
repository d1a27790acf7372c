/*
 * Shows the about-diabetes content by putting a FragAboutDiabetes into the shared fragment
 * container when the activity is created. It also sets the action bar title and turns on the
 * home-as-up button. Its options menu is inflated from the questions screen's menu resource.
 * Invite and about are handled here, and every other item goes to the parent activity's handler.
 */
package com.norrifen.diabetestest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.fragments.FragAboutDiabetes;
import com.norrifen.diabetestest.fragments.FragParent;
import com.norrifen.diabetestest.utility.ShareUtility;

/**
 * The activity of About diabetes.
 *
 */
public class AboutDiabetesActivity extends ParentActivity {
	private FragParent frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frag_container);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		
		// replace rather than add swaps out any fragment already in frag_content, so a new
		// onCreate leaves one about fragment in the container, not two stacked ones.
		frag = new FragAboutDiabetes();
		fragmentTransaction.replace(R.id.frag_content, frag);
		fragmentTransaction.commit();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.about_diabetes_title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		// Reuses the questions menu resource, so the item ids checked in onOptionsItemSelected are
		// the same ones QuestionsActivity handles.
		inflater.inflate(R.menu.activity_questions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two items handled here; only the default branch takes its value from
		// the parent, which decides whether items such as home were consumed.
		boolean ok = true;

		switch (item.getItemId()) {
		case R.id.menu_invite:
			// The same invite as on every screen here; an invite takes no risk.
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
}
