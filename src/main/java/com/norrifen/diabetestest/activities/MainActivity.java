/*
 * Puts a FragMain into the shared fragment container when the activity is created, and adds no
 * menu or action bar setup of its own.
 */
package com.norrifen.diabetestest.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.fragments.FragMain;
import com.norrifen.diabetestest.fragments.FragParent;

/**
 * The main activity, hosting the main fragment.
 * 
 * 
 */
public class MainActivity extends ParentActivity {

	private FragParent frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frag_container);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// The only setup this activity does; everything shown on screen comes from the fragment.
		frag = new FragMain();
		fragmentTransaction.replace(R.id.frag_content, frag);
		fragmentTransaction.commit();

	}

}
