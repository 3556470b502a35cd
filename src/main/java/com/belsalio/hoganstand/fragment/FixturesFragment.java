/*
 * Reuses the ResultsFragment screen for fixtures. Only the header string, the data (MainActivity's
 * fixtures), the banner ad unit and the screen name "Fixtures" differ.
 */
package com.belsalio.hoganstand.fragment;

import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.garvezo.hoganstand.R;

/**
 * The results screen, showing the fixtures table.
 */
public class FixturesFragment extends ResultsFragment {

	@Override
	protected void updateNavHeaderText() {
		mNavStringId = R.string.fixtures_tv_nav_header;
	}

	@Override
	protected ResultsAndFixtures getData() {
		return ((MainActivity) mActivity).getFixTures();
	}

	@Override
	protected String getAdUnitId() {
		return Constants.AD_ID_HOGANSTAND_FIXTURES_BANNER;
	}

	@Override
	protected String getScreenName() {
		return "Fixtures";
	}
}
