/*
 * Routes app launch: it reads the stored splash preference (true when never written), starts
 * either the splash screen or the main screen, and finishes itself so it never stays on the back
 * stack.
 */
package com.belsalio.hoganstand.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.utils.PrefenceUtils;

public class RootActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = null;
		boolean isShowSplash = PrefenceUtils.getBoolean(getApplicationContext(), Constants.PREF_IS_SHOW_SPLASH,
				true);
		if (isShowSplash) {
			i = new Intent(getApplicationContext(), SplashActivity.class);
		} else {
			i = new Intent(getApplicationContext(), MainActivity.class);
		}
		if (i != null) {
			startActivity(i);
		}
		finish();
	}

}
