/*
 * Shows the results table as HTML in a WebView, on top of FragmentBase's shared header, update,
 * error and ad views. onCreateView binds those shared views, shows an ad and sends one screen-view
 * hit named by getScreenName. getData takes the results from the hosting MainActivity, and
 * updateLayoutData renders mData's table HTML or shows the no-data error.
 */
package com.belsalio.hoganstand.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.garvezo.hoganstand.R;

public class ResultsFragment extends FragmentBase<ResultsAndFixtures> {

	/**
	 * Assigned only in onCreateView, so updateLayoutData must not run before the view is created.
	 */
	private WebView mWvContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_results, container,
				false);
		mWvContent = (WebView) rootView
				.findViewById(R.id.fragment_result_wv_content);

		mTvNavHeader = (TextView) rootView
				.findViewById(R.id.fragment_tv_nav_header);
		mTvUpdate = (TextView) rootView.findViewById(R.id.fragment_tv_nav_update);
		mTvError = (TextView) rootView.findViewById(R.id.fragment_tv_error);
		mViewContent = rootView.findViewById(R.id.fragment_ll_contains);
		mMainLayout = (LinearLayout) rootView
				.findViewById(R.id.mainLinearLayout);

		displayAd();

		// The cast requires the activity's application to be a HoganStandApplication.
		Tracker t = ((HoganStandApplication) mActivity.getApplication())
				.getTracker(HoganStandApplication.TrackerName.APP_TRACKER);
		t.setScreenName(getScreenName());
		t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}

	@Override
	protected void updateNavHeaderText() {
		// Stores a string resource id, not the header text itself.
		mNavStringId = R.string.results_tv_nav_header;
	}

	@Override
	protected ResultsAndFixtures getData() {
		// The cast fails with ClassCastException if the fragment is hosted by any other activity.
		return ((MainActivity) mActivity).getResults();
	}

	@SuppressLint("NewApi")
	@Override
	public void updateLayoutData() {
		// Starts as true, so null data and null or empty HTML both end in the error state.
		boolean isError = true;
		if (mData != null) {
			String content = mData.getTableHtml();
			if (!TextUtils.isEmpty(content)) {
				// No base URL or history URL is given, and the HTML is passed as is with the UTF-8
				// charset name.
				mWvContent.loadDataWithBaseURL(null, content, "text/html",
						Constants.UTF8, null);
				mWvContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				isError = false;
			}
		}
		// Runs on both paths and passes whether content was loaded.
		showError(isError, getString(R.string.NO_DATA));
	}

	@Override
	protected String getAdUnitId() {
		return Constants.AD_ID_HOGANSTAND_RESULTS_BANNER;
	}

	/**
	 * Overridable, so the analytics hit in onCreateView reports a subclass's own name.
	 */
	protected String getScreenName() {
		return "Results";
	}

}
