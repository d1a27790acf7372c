package com.norrifen.diabetestest.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Base activity of every screen: the action bar's home button closes the screen.
 */
public class ParentActivity extends SherlockFragmentActivity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home icon arrives as android.R.id.home on every screen extending this
		// class.
		if (item.getItemId() == android.R.id.home) {
			finish();
			// Returning true marks the tap handled; every other item goes on to the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
