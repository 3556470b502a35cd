/*
 * Shows article lists, one per ViewPager page, through a NewsAdapter fed from
 * MainActivity.getArticles. The adapter is built on the first updateLayoutData and updated in
 * place afterwards, together with the network-error flag so pages can show that state. Each page
 * change is reported to MainActivity and rebuilds both ads, since the ad unit ids depend on the
 * current page. updatePageSelected lets the activity move the pager the other way.
 */
package com.belsalio.hoganstand.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.adapter.NewsAdapter;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.utils.LogUtils;
import com.garvezo.hoganstand.R;

import java.util.List;

public class NewsFragment extends FragmentBase<SparseArray<List<Articles>>> implements ViewPager.OnPageChangeListener{
	private String TAG = MainActivity.class.getSimpleName();
	private ViewPager mViewPager;
	private NewsAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news, container, false);
		mViewPager = (ViewPager)rootView.findViewById(R.id.main_view_pager);
		mViewPager.setOnPageChangeListener(this);
		mTvNavHeader = (TextView)rootView.findViewById(R.id.fragment_tv_nav_header);
		mTvUpdate = (TextView)rootView.findViewById(R.id.fragment_tv_nav_update);
		mMainLayout = (LinearLayout) rootView.findViewById(R.id.mainLinearLayout);
		displayAd();
		
		//set analytics
		 Tracker t = ((HoganStandApplication) mActivity.getApplication()).getTracker(
				    HoganStandApplication.TrackerName.APP_TRACKER);

			// Set screen name.
			t.setScreenName("News");

			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}
	
	@Override
	protected void updateNavHeaderText(){
		mNavStringId = R.string.news_nav_header;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected SparseArray<List<Articles>> getData() {
		return ((MainActivity) mActivity).getArticles();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void updateLayoutData() {
		if(mAdapter == null){
			// The activity is passed for both of the adapter's first two parameters.
			mAdapter = new NewsAdapter(mActivity, mActivity, mData, mIsShowErrorNetWork);
			mViewPager.setAdapter(mAdapter);
		}
		else{
			mAdapter.updateData(mData, mIsShowErrorNetWork);
			mAdapter.notifyDataSetChanged();
		}
		// This override does not call showError, so the error flag passed to the adapter is the
		// only error display here.
		updateTime();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		}

	@Override
	public void onPageSelected(int position) {
		LogUtils.logDebug(TAG, "onPageSelected: " + position);
		((MainActivity)mActivity).updatePageSelected(position);
		if (mAdView != null) {
			// The old banner is destroyed and the interstitial dropped, so displayAd builds new
			// ones with the unit ids for the newly selected page; the new interstitial is shown as
			// soon as it loads.
			mAdView.destroy();
			mAdView = null;
		}
		if(mAdViewInterstitialAd != null){
			mAdViewInterstitialAd = null;
		}
		displayAd();
	}
	
	@Override
	public void showError(boolean isShow, String error){
		super.showError(isShow, error);
		// Only the network error redraws the pager, so the adapter receives the flag.
		// updateLayoutData does not call showError, so this cannot loop.
		if(mIsShowErrorNetWork) updateLayoutData();
	}
	
	public void updatePageSelected(int page){
		LogUtils.logDebug(TAG, "updatePageSelected: " + page);
		// Moves the pager only when it shows another page. The move fires onPageSelected, which
		// reports the page back to MainActivity and reloads the ads.
		if(mViewPager != null && page != mViewPager.getCurrentItem()){
			mViewPager.setCurrentItem(page);
		}
	}
	
	@Override
	public String getAdUnitId() {
		// With no pager yet, the page is taken as 0. Pages 1 and 2 have their own banner unit;
		// pages 0, 3, 4 and any other index use the default one.
		int currentPage = 0;
		if(mViewPager != null) currentPage = mViewPager.getCurrentItem();
		String adId = "/AD_NETWORK_CODE/Hoganstand_News_Ban";
		switch (currentPage) {
		 case 0:
			 adId = "/AD_NETWORK_CODE/Hoganstand_News_Ban";
		     break;
		 case 1:
			 adId = "/AD_NETWORK_CODE/Hoganstand_Football_Ban";
		     break;
		 case 2:
			 adId = "/AD_NETWORK_CODE/Hoganstand_Hurling_Ban";
		     break;
		 case 3:
			 adId = "/AD_NETWORK_CODE/Hoganstand_News_Ban";
		     break;
		 case 4:
			 adId = "/AD_NETWORK_CODE/Hoganstand_News_Ban";
		     break;

		 default:
		     break;
		}
		
		return adId;
	}
	@Override
	protected String getSplashUnitId() {
		// Uses the same page-to-unit mapping as getAdUnitId, for the interstitial.
		int currentPage = 0;
		if(mViewPager != null) currentPage = mViewPager.getCurrentItem();
		String adId = "/AD_NETWORK_CODE/Hoganstand_News_Spl";
		switch (currentPage) {
		 case 0:
			 adId = "/AD_NETWORK_CODE/Hoganstand_News_Spl";
		     break;
		 case 1:
			 adId = "/AD_NETWORK_CODE/Hoganstand_Football_Spl";
		     break;
		 case 2:
			 adId = "/AD_NETWORK_CODE/Hoganstand_Hurling_Spl";
		     break;
		 case 3:
			 adId = "/AD_NETWORK_CODE/Hoganstand_News_Spl";
		     break;
		 case 4:
			 adId = "/AD_NETWORK_CODE/Hoganstand_News_Spl";
		     break;

		 default:
		     break;
		}
		
		return adId;
	}

}
