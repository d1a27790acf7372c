/*
 * Stand-in for socialauth-android's DialogListener, which no registry serves: hears how a
 * sign-in ended.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {

	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();
}
