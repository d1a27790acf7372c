/*
 * Demo activity whose button creates a SocialShare with a fixed subject and text and opens its
 * chooser; the options menu is inflated from a menu resource.
 */
package com.selroza.social;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class SocialTestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_test);
		
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click builds a new instance, repeating the asset check and package query.
				SocialShare social = new SocialShare(SocialTestActivity.this,
						"hello", "am sharing this");
				social.share();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_social_test, menu);
		return true;
	}

}
