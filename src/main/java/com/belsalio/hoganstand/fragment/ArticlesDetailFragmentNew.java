/*
 * Fills the article screen from the Articles object that MainActivity holds. onCreateView binds
 * the layout's views, including fields inherited from FragmentBase, starts the ad and sends an
 * "Article" screen view to the app tracker. The overrides give FragmentBase its data, header text
 * and ad unit. updateLayoutData writes the title, the picture and the HTML text into the views.
 */
package com.belsalio.hoganstand.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.garvezo.hoganstand.R;

/**
 * Shows the article that MainActivity loaded: title, picture and the HTML text.
 */
public class ArticlesDetailFragmentNew extends FragmentBase<Articles> {

	private TextView mTvTitle;
	private ImageView mIvPicture;
	private WebView mWvContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_article_detail, container, false);
		// These view fields are not declared here, so they are inherited from FragmentBase.
		mTvNavHeader = (TextView) rootView.findViewById(R.id.fragment_tv_nav_header);
		mTvUpdate = (TextView) rootView.findViewById(R.id.fragment_tv_nav_update);
		mTvError = (TextView) rootView.findViewById(R.id.fragment_tv_error);
		mViewContent = rootView.findViewById(R.id.fragment_ll_contains);
		mTvTitle = (TextView) rootView.findViewById(R.id.article_detail_tv_title);
		mIvPicture = (ImageView) rootView.findViewById(R.id.article_detail_iv_picture);
		mWvContent = (WebView) rootView.findViewById(R.id.article_detail_wv_content);
		mMainLayout = (LinearLayout) rootView.findViewById(R.id.mainLinearLayout);
		displayAd();

		// The cast only works when the app's Application class is HoganStandApplication.
		Tracker t = ((HoganStandApplication) mActivity.getApplication())
				.getTracker(HoganStandApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Article");
		t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}

	@Override
	protected void updateNavHeader() {
		// A fragment that is not attached to an activity leaves the header as it is.
		if (mActivity != null) {
			CommonUtils.setValueForTextView(mTvNavHeader,
					((MainActivity) mActivity).getArticleNameDetail());
		}
	}

	@Override
	protected Articles getData() {
		// The cast assumes the host activity is MainActivity.
		return ((MainActivity) mActivity).getArticlesDetail();
	}

	@Override
	public void updateLayoutData() {
		boolean isEmpty = true;
		if (mData != null) {
			CommonUtils.setValueForTextView(mTvTitle, mData.getName());
			String picture = mData.getPictureImageUrl();
			// An empty or null picture path skips Picasso, so the image view keeps whatever it
			// already showed; any other path is appended to Constants.URL_IMAGE_FULL.
			if (!TextUtils.isEmpty(picture)) {
				Picasso.with(mActivity).load(Constants.URL_IMAGE_FULL + picture).into(mIvPicture);
			}
			// With a null base URL, relative links in the article HTML have no base to resolve
			// against.
			mWvContent.loadDataWithBaseURL(null, mData.getArticleText(), "text/html", Constants.UTF8, null);
			isEmpty = false;
		}
		// The error shows only when mData is null; an article with empty fields still counts as
		// data.
		showError(isEmpty, getString(R.string.NO_DATA));
	}

	@Override
	protected String getAdUnitId() {
		return Constants.AD_ID_HS_MPU;
	}
}
