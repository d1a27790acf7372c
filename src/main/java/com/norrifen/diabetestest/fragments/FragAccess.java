/*
 * Builds the home screen, whose buttons open the diabetes information screen, the questionnaire
 * and, when they are visible, a language chooser and the about screen. Attaching the fragment
 * reports the current display language to analytics. Choosing a language rewrites the locale of
 * the application resources and refreshes Global.lang from the newly localized strings. It then
 * swaps in a fresh copy of this fragment so its texts are inflated again in that language.
 */
package com.norrifen.diabetestest.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.activities.AboutActivity;
import com.norrifen.diabetestest.activities.AboutDiabetesActivity;
import com.norrifen.diabetestest.activities.QuestionsActivity;
import com.norrifen.diabetestest.model.Global;

import java.util.Locale;

public class FragAccess extends FragParent implements View.OnClickListener {
	
	private Button bAboutDiabetes, bStartSurvey;
	private ImageButton bSettings, bAbout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_access, container, false);
		
		bAboutDiabetes = (Button)view.findViewById(R.id.bAboutDiabetes);
		bAboutDiabetes.setOnClickListener(this);
		
		bStartSurvey = (Button)view.findViewById(R.id.bStartSurvey);
		bStartSurvey.setOnClickListener(this);
		
		bSettings = (ImageButton)view.findViewById(R.id.bSettings);
		bSettings.setOnClickListener(this);
		
		bAbout = (ImageButton)view.findViewById(R.id.bAbout);
		bAbout.setOnClickListener(this);
		
		// The settings and about buttons are hidden every time the view is built, so their click
		// cases below run only if something shows them again.
		bSettings.setVisibility(View.GONE);
		bAbout.setVisibility(View.GONE);
		
		getActivity().setTitle(R.string.app_name);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sends an analytics event in category Language with action current, the display name of
		// the current locale as its label, and a fixed value of 100.
		EasyTracker.getTracker().trackEvent("Language", "current", getResources().getConfiguration().locale.getDisplayLanguage(), 100L);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bAboutDiabetes:
			startActivity(new Intent(contextIntent, AboutDiabetesActivity.class));
			break;
		case R.id.bStartSurvey:
			startActivity(new Intent(contextIntent, QuestionsActivity.class));
			break;
		case R.id.bSettings:
			// Both dialog buttons share one Configuration object, and each sets only its locale on
			// it before applying it to the application resources.
			final Configuration config = new Configuration();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.lang_set))
			.setPositiveButton(R.string.lang_en, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// English is applied in three steps: first the JVM default locale, then the
                	// resources' configuration, then Global.lang, read back from the lang string,
                	// which now resolves in the new language.
                	Locale locale = new Locale("en"); 
                	Locale.setDefault(locale);
                	config.locale = locale;
                	context.getApplicationContext().getResources().updateConfiguration(config, null);
                	
                	Global.lang = context.getString(R.string.lang);
					// Replacing the frag_content slot with a new FragAccess inflates the home
					// screen again, so its labels pick up the new locale.
					FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
					FragAccess frag = new FragAccess();
					fragmentTransaction.replace(R.id.frag_content, frag);
					fragmentTransaction.commit();
                }
            })
			.setNegativeButton(R.string.lang_ar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// Takes the same steps as the English button, with Arabic as the locale.
                	Locale locale = new Locale("ar"); 
                	Locale.setDefault(locale);
                	config.locale = locale;
                	context.getApplicationContext().getResources().updateConfiguration(config, null);
                	Global.lang = context.getString(R.string.lang);
					
                	FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
					FragAccess frag = new FragAccess();
					fragmentTransaction.replace(R.id.frag_content, frag);
					fragmentTransaction.commit();
                }
            });
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.bAbout:
			startActivity(new Intent(contextIntent, AboutActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	
}
