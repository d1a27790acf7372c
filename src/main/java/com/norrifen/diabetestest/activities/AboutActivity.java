/*
 * Shows the about layout under an action bar titled with the about menu string, whose home button
 * is enabled so ParentActivity can close the screen.
 */
package com.norrifen.diabetestest.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.norrifen.diabetestest.R;

/**
 * The about screen.
 */
public class AboutActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.menu_about);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
}
