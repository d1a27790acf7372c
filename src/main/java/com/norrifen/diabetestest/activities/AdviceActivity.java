/*
 * Shows the advice content by putting a FragAdvice into the shared fragment container. It also
 * sets the action bar title and turns on the home-as-up button.
 */
package com.norrifen.diabetestest.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.fragments.FragAdvice;
import com.norrifen.diabetestest.fragments.FragParent;

/**
 * The activity of advice.
 * 
 * 
 */
public class AdviceActivity extends ParentActivity {
	private FragParent frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frag_container);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Created anew on each onCreate; replace swaps out whatever fragment the container held
		// before.
		frag = new FragAdvice();
		fragmentTransaction.replace(R.id.frag_content, frag);
		fragmentTransaction.commit();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.advice_title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}
}
