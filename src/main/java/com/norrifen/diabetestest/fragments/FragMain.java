/*
 * Works as a timed splash screen. Building the view records the current language in Global.lang
 * and schedules MyRunnable 1500 ms later. MyRunnable opens the access screen and finishes the
 * hosting activity, so going back does not return to it.
 */
package com.norrifen.diabetestest.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.activities.AccessActivity;
import com.norrifen.diabetestest.model.Global;

public class FragMain extends FragParent {
	
	static final private long WAIT_PERIOD = 1500;
	
	private Handler handler;
	private MyRunnable myRunnable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_main, container, false);

		try {
			Global.lang = context.getString(R.string.lang);

			// The Handler is created on the thread running onCreateView, which is the main thread,
			// so the delayed run happens there too.
			handler = new Handler();
			myRunnable = new MyRunnable();
			handler.postDelayed(myRunnable, WAIT_PERIOD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	class MyRunnable implements Runnable {
		@Override
		public void run() {
			try {
				startActivity(new Intent(contextIntent, AccessActivity.class));
				context.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
