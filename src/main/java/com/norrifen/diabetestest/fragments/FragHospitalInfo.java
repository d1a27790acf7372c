/*
 * Fills a detail card for one hospital from the host activity's intent extras. The name, phone,
 * website and address strings go straight into text views, and the image is picked by position.
 */
package com.norrifen.diabetestest.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrifen.diabetestest.R;

public class FragHospitalInfo extends FragParent {
	ImageView ivHospitalImg;
	TextView tvHospitalName, tvHospitalNumber, tvHospitalWebsite,
			tvHospitalAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_hospital_info, container,
				false);

		ivHospitalImg = (ImageView) view.findViewById(R.id.ivHospitalImg);
		tvHospitalName = (TextView) view.findViewById(R.id.tvHospitalName);
		tvHospitalNumber = (TextView) view.findViewById(R.id.tvHospitalNumber);
		tvHospitalWebsite = (TextView) view.findViewById(R.id.tvHospitalWebsite);
		tvHospitalAddress = (TextView) view.findViewById(R.id.tvHospitalAddress);

		// The extras must be present: getExtras returns null when there are none, the next line
		// would then throw, and nothing here catches it.
		Bundle extras = context.getIntent().getExtras();
		int position = extras.getInt("position");
		String name = extras.getString("name");
		String phone = extras.getString("phone");
		String website = extras.getString("website");
		String address = extras.getString("address");

		// The drawable is looked up by name, so position 3 gives "h3". getIdentifier returns 0
		// when no such drawable exists, and the launcher icon is shown instead.
		String ic_name = "h" + position;
		int resId = context.getResources().getIdentifier(ic_name, "drawable", context.getPackageName());
		if (resId == 0)
			resId = R.drawable.ic_launcher;
		ivHospitalImg.setImageResource(resId);
		tvHospitalName.setText(name);
		tvHospitalNumber.setText(phone);
		tvHospitalWebsite.setText(website);
		tvHospitalAddress.setText(address);

		return view;
	}

}
