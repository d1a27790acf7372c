/*
 * Shows the outcome of the questionnaire by putting a FragResult into the shared fragment
 * container. It sets the action bar title and turns on home-as-up. The fragment gets the first
 * chance at preparing the options menu and at handling item taps. Invite and about are handled
 * here only when the fragment does not consume the tap.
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
import com.norrifen.diabetestest.fragments.FragParent;
import com.norrifen.diabetestest.fragments.FragResult;
import com.norrifen.diabetestest.utility.ShareUtility;

/**
 * The activity of diabetes result.
 * 
 * 
 */
public class ResultActivity extends ParentActivity {
	private FragParent frag;
	/**
	 * Extra key for the boolean that QuestionsActivity puts on the intent that starts this
	 * activity.
	 */
	public static final String KEY_HAS_DIABETES = "KEY_HAS_DIABETES";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frag_container);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		frag = new FragResult();
		fragmentTransaction.replace(R.id.frag_content, frag);
		fragmentTransaction.commit();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.result_title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.activity_result, menu);
		return true;
	}
	
	 @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
		 // Lets the fragment adjust the menu before the parent activity's own preparation decides
		 // the return value.
		 frag.onPrepareOptionsMenu(menu);
		 
	        return super.onPrepareOptionsMenu(menu);
	    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;

		// The fragment is asked first; when it returns true, ok stays true and none of the
		// activity's own handling runs.
		if (!frag.onOptionsItemSelected(item)) {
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
		}

		return ok;
	}
}
