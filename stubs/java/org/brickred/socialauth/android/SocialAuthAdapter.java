/*
 * Stand-in for socialauth-android's SocialAuthAdapter, a sign-in service that no registry serves
 * and that is not rebuilt here: authorize signs in at once and tells the listener, naming the
 * provider; updateStatus logs the text instead of posting it; signOut forgets the provider.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER
	}

	private final DialogListener listener;
	private Provider provider;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void authorize(Context context, Provider provider) {
		this.provider = provider;
		Bundle values = new Bundle();
		values.putString("provider", provider.name().toLowerCase());
		listener.onComplete(values);
	}

	public void updateStatus(String status) {
		Log.i("SocialAuthAdapter", provider + ": " + status);
	}

	public void signOut() {
		provider = null;
	}
}
