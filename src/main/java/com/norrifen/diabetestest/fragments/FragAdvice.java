/*
 * Shows advice text matching the risk level the caller passes in. Unless the risk is low, it also
 * shows a button that opens the visit list with a hospitals flag set.
 */
package com.norrifen.diabetestest.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.activities.VisitListActivity;
import com.norrifen.diabetestest.utility.ShareUtility;

public class FragAdvice extends FragParent implements View.OnClickListener{

	private TextView tvResultDescription;
	private Button bHospitals;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_advice, container, false);

		try {
			tvResultDescription = (TextView)view.findViewById(R.id.tvResultDescription);
			bHospitals = (Button)view.findViewById(R.id.bHospitals);
			bHospitals.setOnClickListener(this);
			
			// Reads the int under "risk", the same key FragResult puts on its advice intent. If
			// the host intent has no extras this line throws, the catch below logs it, and the
			// view is returned without text.
			int risk = context.getIntent().getExtras().getInt("risk");
			String strRisk = null;
			switch (risk) {
			case ShareUtility.RISK_LOW:
				strRisk = getResources().getString(R.string.adv_low);
				// Low risk hides the hospital button, and INVISIBLE keeps its place in the layout.
				// Any value that matches none of the three levels shows "--".
				bHospitals.setVisibility(View.INVISIBLE);
				break;
			case ShareUtility.RISK_MID:
				strRisk = getResources().getString(R.string.adv_moderate);
				break;
			case ShareUtility.RISK_HIGH:
				strRisk = getResources().getString(R.string.adv_high);
				break;
			default:
				strRisk = "--";
				break;
			}
			tvResultDescription.setText(strRisk);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.bHospitals:
				Intent intent = new Intent(contextIntent, VisitListActivity.class);
				intent.putExtra("hospitals", true);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
