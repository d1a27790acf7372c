/*
 * Hosts the access fragment and lets the user switch the app between English and Arabic from an
 * options-menu dialog. Picking a language logs an analytics event and sets the JVM default locale.
 * It then pushes that locale into the application resources and refreshes Global.lang from the new
 * resources. Finally it replaces the fragment with a fresh FragAccess so its text is loaded in the
 * chosen language. Invite and about menu items are handled as on the other screens, and anything
 * else goes to the parent activity.
 */
package com.norrifen.diabetestest.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.fragments.FragAccess;
import com.norrifen.diabetestest.fragments.FragParent;
import com.norrifen.diabetestest.model.Global;
import com.norrifen.diabetestest.utility.ShareUtility;

import java.util.Locale;

/**
 * A screen that hosts the access fragment and lets the user change the
 * language.
 * 
 * 
 */
public class AccessActivity extends ParentActivity {

	private FragParent frag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frag_container);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Built on every onCreate and placed with replace, so the container always holds exactly
		// the fragment created last.
		frag = new FragAccess();
		fragmentTransaction.replace(R.id.frag_content, frag);
		fragmentTransaction.commit();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.activity_access, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;

		switch (item.getItemId()) {
		case R.id.menu_invite:
			ShareUtility.share(this, ShareUtility.TYPE_INVITE, 0);
			break;
		case R.id.menu_language: {

			// Declared final so both button listeners can capture it. It starts as an empty
			// Configuration, and each listener fills in only the locale before handing it to
			// updateConfiguration.
			final Configuration config = new Configuration();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button selects English and the negative button selects Arabic; the
			// dialog's message is the only prompt the user sees.
			builder.setMessage(getString(R.string.lang_set))
					.setPositiveButton(R.string.lang_en,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Redraw action bar menu
									AccessActivity.this
											.invalidateOptionsMenu();
									
									// Records the choice under category Language, action Changed,
									// label EN, with 100 as the event value.
									EasyTracker.getTracker().trackEvent("Language", "Changed", "EN", 100L);

									// Setting the default locale and updating the application
									// resources together means later getString calls, here and in
									// newly created fragments, resolve against the English
									// resources.
									Locale locale = new Locale("en");
									Locale.setDefault(locale);
									config.locale = locale;
									getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);

									// Set the language code for use from Global
									// class
									Global.lang = AccessActivity.this
											.getString(R.string.lang);

									// Recreate the frags to apply language
									// change
									FragmentTransaction fragmentTransaction = getSupportFragmentManager()
											.beginTransaction();
									// A new instance is needed because the old fragment's views
									// were inflated with the previous language's strings;
									// replacing it makes them inflate again.
									FragAccess frag = new FragAccess();
									fragmentTransaction.replace(
											R.id.frag_content, frag);
									fragmentTransaction.commit();

								}
							})
					.setNegativeButton(R.string.lang_ar,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Redraw action bar menu
									AccessActivity.this
											.invalidateOptionsMenu();
									
									// Same event as the English branch with label AR, so the two
									// choices can be told apart in analytics.
									EasyTracker.getTracker().trackEvent("Language", "Changed", "AR", 100L);

									// Mirrors the English branch step for step; only the locale
									// code and the analytics label differ.
									Locale locale = new Locale("ar");
									Locale.setDefault(locale);
									config.locale = locale;
									getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);

									// Set the language code for use from Global
									// class
									Global.lang = AccessActivity.this
											.getString(R.string.lang);

									// Recreate the frags to apply language
									// change
									FragmentTransaction fragmentTransaction = getSupportFragmentManager()
											.beginTransaction();
									FragAccess frag = new FragAccess();
									fragmentTransaction.replace(
											R.id.frag_content, frag);
									fragmentTransaction.commit();

								}
							});
			AlertDialog alert = builder.create();
			alert.show();

			break;
		}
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
