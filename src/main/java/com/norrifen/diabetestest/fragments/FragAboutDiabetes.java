/*
 * Shows one block of diabetes text that a radio group switches between a general description and
 * the type 1, type 2 and gestational diabetes descriptions. The view opens on the general
 * description, which is the same text the first radio option selects.
 */
package com.norrifen.diabetestest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrifen.diabetestest.R;

public class FragAboutDiabetes extends FragParent implements RadioGroup.OnCheckedChangeListener{
	
	private RadioGroup rg;
	private TextView txtvAboutDiabetes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_about_diabetes, container, false);
		
		rg = (RadioGroup)view.findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);
		txtvAboutDiabetes = (TextView)view.findViewById(R.id.txtvAboutDiabetes);
		// Set when the view is built so the text matches the general option before any change
		// event fires.
		txtvAboutDiabetes.setText(context.getResources().getString(R.string.about_diabetes_desc));
		
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only changes from the group with id rg are acted on. Any other group, or an option not
		// listed below, leaves the text as it is.
		switch (group.getId()) {
		case R.id.rg:
			switch (checkedId) {
			case R.id.rbAboutDiabetes:
				txtvAboutDiabetes.setText(R.string.about_diabetes_desc);
				break;
			case R.id.rbType1:
				txtvAboutDiabetes.setText(R.string.type1_desc);
				break;
			case R.id.rbType2:
				txtvAboutDiabetes.setText(R.string.type2_desc);
				break;
			case R.id.rbGestationalDiabetes:
				txtvAboutDiabetes.setText(R.string.gestational_diabetes_desc);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
}
