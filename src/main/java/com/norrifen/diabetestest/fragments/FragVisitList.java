/*
 * Lists the hospitals read from a raw JSON array and opens HospitalInfoActivity for the tapped
 * row. Both the row text and the extras come from the Arabic fields when Global.lang is "ar", and
 * from the English fields otherwise. The adapter reads the same JSONArray that the click listener
 * indexes by position, so row positions match array indexes.
 */
package com.norrifen.diabetestest.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.activities.HospitalInfoActivity;
import com.norrifen.diabetestest.model.Global;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragVisitList extends FragParent {

	private ListView lv;
	private MyBaseAdapter adapter;
	private JSONArray list;
	private JSONObject jsonItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_visit_list, container,
				false);
		try {
			// If reading fails, the exception is printed and list keeps its previous value.
			list = Global.readJson(context, R.raw.hospitals);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lv = (ListView) view.findViewById(R.id.lv);
		adapter = new MyBaseAdapter(context, R.layout.item_visit_list, list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent hospitalInfoIntent = new Intent(context,HospitalInfoActivity.class);
				int pos = 0;
				// These defaults survive only for keys not yet read when a JSONException hits. If
				// "phone" is missing, the name, address and id are already set, while phone and
				// website stay "--".
				String name = "--", phone = "--", website = "--", address = "--";
				try {
					jsonItem = list.getJSONObject(position);
					if (Global.lang.equalsIgnoreCase("ar")) {
						name = jsonItem.getString("arabicText");
						address = jsonItem.getString("arabicAddress");
					} else {
						name = jsonItem.getString("englishText");
						address = jsonItem.getString("englishAddress");
					}
					// The "Id" value from the JSON is sent as the "position" extra, not the list
					// position.
					pos = jsonItem.getInt("Id");
					phone = jsonItem.getString("phone");
					website = jsonItem.getString("website");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				hospitalInfoIntent.putExtra("position", pos);
				hospitalInfoIntent.putExtra("name", name);
				hospitalInfoIntent.putExtra("phone", phone);
				hospitalInfoIntent.putExtra("website", website);
				hospitalInfoIntent.putExtra("address", address);
				startActivity(hospitalInfoIntent);
				
			}
		});
		return view;
	}

	/**
	 * Renders each hospital object as one text row with an icon. getItemId returns 0 for every
	 * row, so the click listener goes by position instead.
	 */
	class MyBaseAdapter extends BaseAdapter {

		private Context context;
		private int rsc;
		private JSONArray items;
		private JSONObject item;

		private TextView txtvName;

		public MyBaseAdapter(Context context, int resource, JSONArray items) {
			this.context = context;
			this.rsc = resource;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public JSONObject getItem(int position) {
			JSONObject jsonObject = null;
			try {
				// A missing or non-object entry yields null, and getView then leaves that row's
				// text unset.
				jsonObject = items.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Swaps in a new array and makes the list redraw from it.
		 */
		public void setList(JSONArray list) {
			this.items = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				final LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated only when there is no recycled view to reuse.
				convertView = layoutInflater.inflate(rsc, null);
			}
			try {
				item = getItem(position);

				txtvName = (TextView) convertView.findViewById(R.id.txtvName);

				// Icons are matched by one-based position, so row 0 looks for "h1". A returned id
				// of 0 is taken as no image and falls back to the launcher icon.
				String ic_name = "h" + (position+1);
				int resId = Global.getImageRes(context, ic_name);
				if(resId == 0) {
					resId = R.drawable.ic_launcher;
				}
				Drawable img = context.getResources().getDrawable(resId);
				// setCompoundDrawables draws with the drawable's own bounds, so without this the
				// icon would have no size. The icon is fixed at 64 by 64 pixels.
				img.setBounds(0, 0, 64, 64);
				
				if (item != null) {
					if (Global.lang.equalsIgnoreCase("ar")) {
						txtvName.setText(item.getString("arabicText"));
						// In Arabic the icon sits on the right of the text; in English it sits on
						// the left.
						txtvName.setCompoundDrawables(null, null, img, null);
					} else {
						txtvName.setText(item.getString("englishText"));
						txtvName.setCompoundDrawables(img, null, null, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}
}
