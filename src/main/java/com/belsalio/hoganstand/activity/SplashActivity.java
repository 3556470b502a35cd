/*
 * Shows a welcome screen with a clickable website link, a clickable Twitter handle and social
 * buttons. onCreate builds the two link texts by putting a ClickableSpan over the trailing site or
 * handle of each formatted string. onButtonClick receives clicks from the layout's views and acts
 * by view id. Pressing OK with the box checked writes false to the same preference RootActivity
 * reads, so later launches go straight to the main screen.
 */
package com.belsalio.hoganstand.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.utils.PrefenceUtils;
import com.garvezo.hoganstand.R;

public class SplashActivity extends ActivityBase {

	private CheckBox mCbShowAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mCbShowAgain = (CheckBox) findViewById(R.id.splash_cb_show_again);
		mCbShowAgain.setSelected(false);

		// set the "visit us" text and make the website at its end clickable
		TextView tvVisitUs = (TextView) findViewById(R.id.splash_tv_visit);
		// The site string is formatted into the text and also sizes the span below, so the two
		// uses must stay equal.
		String textWeb = getString(R.string.splash_visit_us, "www.sportsite.example");
		if (!TextUtils.isEmpty(textWeb) && tvVisitUs != null) {
			SpannableString ss = new SpannableString(textWeb);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View textView) {
					startWebBrowser("http://www.sportsite.example");
				}
			};
			int size = textWeb.length();
			// The span covers the last 21 characters, the length of the site string; for a
			// 40-character text it runs from 19 to 40, which is right only while the resource puts
			// the site at the end.
			ss.setSpan(clickableSpan, size - "www.sportsite.example".length(), size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tvVisitUs.setText(ss);
			// LinkMovementMethod lets the ClickableSpan receive taps; without it the text shows
			// but does not react.
			tvVisitUs.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// set the "visit us on twitter" text and make the handle at its end clickable
		TextView tvVisitTwitter = (TextView) findViewById(R.id.splash_tv_twitter);
		final String twitter = "@sportsite";
		String s = getString(R.string.splash_visit_us_twitter, twitter);
		if (!TextUtils.isEmpty(s) && tvVisitTwitter != null) {
			SpannableString ss = new SpannableString(s);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View textView) {
					startWebBrowser("https://twitter.com/sportsite");
				}
			};
			int size = s.length();
			// The same trailing-span rule applies here: the handle is 10 characters, so a
			// 30-character text gets a span from 20 to 30.
			ss.setSpan(clickableSpan, size - twitter.length(), size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tvVisitTwitter.setText(ss);
			tvVisitTwitter.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public void onButtonClick(View v) {
		if (v != null) {
			// Clicks are serialized per view, and a false result from
			// HoganStandApplication.startClickView drops the click before any action runs.
			synchronized (v) {
				if (!HoganStandApplication.startClickView(v)) {
					return;
				}
				switch (v.getId()) {
				case R.id.splash_tv_OK:
					// Only a checked box saves the choice; an unchecked box leaves the stored
					// preference unchanged, so the splash shows again next launch.
					if (mCbShowAgain != null && mCbShowAgain.isChecked()) {
						PrefenceUtils.writeBoolean(getApplicationContext(), Constants.PREF_IS_SHOW_SPLASH, false);
					}
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(i);
					// finish removes the splash, so Back from the main screen does not return
					// here.
					finish();
					break;
				case R.id.splash_cb_show_again:
					if (mCbShowAgain != null) {
						mCbShowAgain.setChecked(!mCbShowAgain.isChecked());
					}
					break;
				case R.id.splash_iv_facebook:
					try {
						// check if Facebook app is installed
						mContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
						Intent likefbIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("fb://profile/000000000000000"));
						startActivity(likefbIntent);
					} catch (Exception e) {
						// getPackageInfo throws when the app is missing, and any other exception,
						// including one from startActivity, also lands here and falls back to the
						// browser.
						startWebBrowser("https://www.facebook.com/sportsite");
					}
					break;
				case R.id.splash_iv_twitter:
					PackageManager packageManager = getPackageManager();
					try {
						// check if Twitter app is installed
						packageManager.getPackageInfo("com.twitter.android", 0);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
						intent.putExtra("user_id", 214090901);
						startActivity(intent);
					} catch (PackageManager.NameNotFoundException e) {
						// Unlike the Facebook case, only NameNotFoundException is caught here.
						startWebBrowser("https://twitter.com/sportsite");
					}
					break;
				case R.id.splash_iv_google_plus:
					openGPlus("+sportsite");
					break;
				}
			}
		}	
	}

}
