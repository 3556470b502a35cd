/*
 * Base for the app's content fragments. It ties each screen's data refresh, error and update-time
 * display, header title and ads to the fragment lifecycle. The host activity calls
 * onNotifyDataSetChanged, which pulls fresh data through the subclass's getData and then either
 * shows the network error or calls updateLayoutData. Showing or resuming the fragment runs
 * processResumeFragment, which sets the header and, from the second resume on, shows an
 * interstitial ad. Subclasses assign the view fields in onCreateView and must set mMainLayout
 * before calling displayAd, which builds a banner and an interstitial from the unit ids they
 * return.
 */
package com.belsalio.hoganstand.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belsalio.hoganstand.activity.ActivityBase;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.model.ResponseError;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.LogUtils;
import com.garvezo.hoganstand.R;

@SuppressLint("NewApi")
abstract public class FragmentBase<T> extends Fragment{
	private String TAG = FragmentBase.class.getSimpleName();
	/**
	 * Holds the latest result of getData, replaced on every onNotifyDataSetChanged call; it is
	 * null until the first call.
	 */
	protected T mData;
	
	protected ActivityBase mActivity;
	private boolean mIsInBackStatck;
	private String mPreviousFragmentTag;
	
	protected TextView mTvNavHeader;
	protected TextView mTvUpdate;
	protected TextView mTvError;
	protected View mViewContent;
	//advertise 
	protected LinearLayout mMainLayout;
	protected AdView mAdView;
	protected InterstitialAd mAdViewInterstitialAd;
	
	//header navigation title
	protected int mNavStringId = 0;
	/**
	 * Starts true, so a screen drawn before any successful load reports a network error; showError
	 * resets it from the message it shows.
	 */
	protected boolean mIsShowErrorNetWork = true;
	
	/**
	 * Stays false until the first processResumeFragment, so the first appearance of a screen never
	 * triggers an interstitial; onAdClosed clears it again.
	 */
	protected boolean mIsNeedReloadAdView = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.logInfo(TAG, "onCreate: " + this.getClass().getSimpleName());
		super.onCreate(savedInstanceState);
		// The host activity must extend ActivityBase or this cast throws. This runs before
		// onCreateView, so subclasses can use mActivity there.
		mActivity = (ActivityBase)getActivity();
		// Lets the subclass set mNavStringId before the header is first drawn.
		updateNavHeaderText();
	}
	
	@Override
	public void onResume() {
		LogUtils.logInfo(TAG, "onResume: " + this.getClass().getSimpleName());
		// A hidden fragment is resumed by onHiddenChanged when it is shown, not here.
		if(!isHidden()) processResumeFragment();
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtils.logInfo(TAG, "onPause: " + this.getClass().getSimpleName());
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		processStopFragment();
		super.onStop();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtils.logInfo(TAG, "onHiddenChanged: " + this.getClass().getSimpleName());
		if(hidden) processStopFragment();
		else processResumeFragment();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		LogUtils.logInfo(TAG, "onDestroy: " + this.getClass().getSimpleName());
		if (mAdView != null) {
			mAdView.destroy();
		}
		if(mAdViewInterstitialAd != null){
			mAdViewInterstitialAd = null;
		}
		super.onDestroy();
	}
	
	public void processStopFragment(){
		
	}

	protected void dismissProgess() {
		if (mActivity != null) {
			mActivity.dismissProgress();
		}
	}

	protected void showProgess() {
		if (mActivity != null) {
			mActivity.showProgress(R.string.progress_loading);
		}
	}
	
    public void setBackStackInfo(boolean isBackStack, String preFragmentTag) {
        mIsInBackStatck = isBackStack;
        mPreviousFragmentTag = preFragmentTag;
    }
    
    /**
     * Returns true only after setBackStackInfo marked the fragment as on the back stack and an
     * activity is attached; the previous tag is then passed to the host, which must be a
     * MainActivity.
     */
    public boolean backToPreviouFragment(){
    	boolean isCanBack = false;
        if (mIsInBackStatck && mActivity != null) {
        	isCanBack = true;
            ((MainActivity) mActivity).onBackStackListener(mPreviousFragmentTag);            
        }
        return isCanBack;
    }
    
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	protected abstract T getData();
	public abstract void updateLayoutData();
	
	public void onNotifyDataSetChanged(ResponseError error){
		// The data is refreshed even on error, so mData may change while the error text is shown.
		mData = getData();
		if(error != null){
			// showError with the network message also sets mIsShowErrorNetWork back to true.
			showError(true, getString(R.string.ERROR_NETWORK));
		}
		else{
			// Cleared before updateLayoutData so the subclass picks its "no data" text rather than
			// the network error.
			mIsShowErrorNetWork = false;
			updateLayoutData();
		}
	}

	public void processResumeFragment(){
		LogUtils.logInfo(TAG, "processResumeFragment: " + this.getClass().getSimpleName());
		updateNavHeader();
		// On the first resume nothing is shown and the flag is set. Every later resume or unhide
		// shows an interstitial, unless one was just closed; closing clears the flag, so the next
		// resume skips the ad once.
		if(mIsNeedReloadAdView) displayInterstitial();
		mIsNeedReloadAdView = true;
	}
	
	protected void updateNavHeader() {
		// An id of 0 means the subclass set no title, and the header text is left unchanged.
		if(mActivity != null && mNavStringId > 0)
			CommonUtils.setValueForTextView(mTvNavHeader, mActivity.getString(mNavStringId));
	}
	
	protected void updateNavHeaderText(){
	}
	
	protected boolean isTextUpdateAuto(){
		return false;
	}
	
	/**
	 * Writes the updated_tv text into mTvUpdate. It is filled either with the formatted time from
	 * MainActivity.getTimeUpdate or, when isTextUpdateAuto is true, with the fixed "updated
	 * automatically" string.
	 */
	protected void updateTime() {
		String update = "";
		if(!isTextUpdateAuto())
			update = CommonUtils.getTimeFormatUpdate(((MainActivity)mActivity).getTimeUpdate());
		else update = getString(R.string.updated_tv_automatically);
		update = getString(R.string.updated_tv, update);
		LogUtils.logInfo(TAG, "update Time: " + update);
		CommonUtils.setValueForTextView(mTvUpdate, update);
	}
	
	public void showError(boolean isShow, String error){
		updateTime();
		// After this call the flag is true only when the message shown equals the network error
		// string; hiding the error or showing any other text leaves it false.
		mIsShowErrorNetWork = false;
		if(isShow){
			CommonUtils.setValueForTextView(mTvError, error);
			if(mViewContent != null) mViewContent.setVisibility(View.GONE);
			if(TextUtils.equals(error, getString(R.string.ERROR_NETWORK))){
				mIsShowErrorNetWork = true;
			}
		}
		else{
			if(mTvError != null) mTvError.setVisibility(View.GONE);
			if(mViewContent != null) mViewContent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Banner Advertisement unit id; empty means no banner.
	 */
	protected String getAdUnitId(){
		return "";
	}
	
	protected String getSplashUnitId(){
		return "";
	}
	
	/**
	 * Needs an attached activity, and the banner also needs mMainLayout to be set already.
	 */
	protected void displayAd(){
		if(mActivity != null){
			loadAdBanner();
			loadAdInterstitial();
		}
	}
	
	private void loadAdBanner(){
		if(mActivity != null && mMainLayout != null){
			String id = getAdUnitId();
			if(TextUtils.isEmpty(id)) return;
			try {
				mAdView = new AdView(mActivity);
				mAdView.setAdUnitId(id);
				Log.e(FragmentBase.class.getSimpleName(), "adID: " + id);
				mAdView.setAdSize(AdSize.SMART_BANNER);
				if(mMainLayout != null){
					// Removing old children lets displayAd run again, as on a page change, without
					// stacking banners.
					if(mMainLayout.getChildCount() > 0)
						mMainLayout.removeAllViews();
					mMainLayout.addView(mAdView);
				}
				
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				// The banner listener is created with true, so a banner that loads or refreshes
				// does not trigger the interstitial.
				mAdView.setAdListener(new MyAdListener(true));
			} catch (Exception e) {
			}
		}
	}
	
	private void loadAdInterstitial(){
		if(mActivity != null){
			String id = getSplashUnitId();
			if(TextUtils.isEmpty(id)) return;
			mAdViewInterstitialAd = new InterstitialAd(mActivity);
			mAdViewInterstitialAd.setAdUnitId(id);
			mAdViewInterstitialAd.setAdListener(new MyAdListener());
			// Loading starts at once, and when it finishes the listener's onAdLoaded shows the
			// interstitial.
			loadAdd();
		}
	}
	
	/**
	 * With no interstitial it builds one through loadAdInterstitial, which calls back here once
	 * the object exists; an empty splash unit id ends this without loading.
	 */
	private void loadAdd(){
		if(mAdViewInterstitialAd == null){
			loadAdInterstitial();
		}
		else{
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdViewInterstitialAd.setAdListener(new MyAdListener());
			mAdViewInterstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * If the ad is not ready, a new load starts and the listener shows the ad when it arrives;
	 * nothing happens when no interstitial was created.
	 */
	public void displayInterstitial() {
	    if (mAdViewInterstitialAd != null) {
	    	if(mAdViewInterstitialAd.isLoaded())
	    		mAdViewInterstitialAd.show();
	    	else loadAdd();
	    }
	}
	
	private class MyAdListener extends AdListener{
		/**
		 * True only for the banner's listener.
		 */
		private boolean isBander = false;
		
		public MyAdListener(){	}
		
		public MyAdListener(boolean isBanner){
			isBander = isBanner;
		}
		
		 @Override
		  public void onAdLoaded() {
		    LogUtils.logDebug(TAG, "onAdLoaded");
		    // Only the interstitial's own listener shows it when its ad loads; a banner that loads or
		    // refreshes leaves it alone.
		    if (!isBander) displayInterstitial();
		  }

		  @Override
		  public void onAdFailedToLoad(int errorCode) {
		    String errorReason = getErrorReason(errorCode);
		    String message = String.format("onAdFailedToLoad (%s)", errorReason);
		    LogUtils.logDebug(TAG, message);
		  }

		  @Override
		  public void onAdOpened() {
		    LogUtils.logDebug(TAG, "onAdOpened");
		  }

		  @Override
		  public void onAdClosed() {
		    LogUtils.logDebug(TAG, "onAdClosed");
		    // Clearing this makes the next processResumeFragment skip the interstitial right after
		    // one was dismissed.
		    mIsNeedReloadAdView = false;
		  }

		  @Override
		  public void onAdLeftApplication() {
		    LogUtils.logDebug(TAG, "onAdLeftApplication");
		  }
		  
		  /**
		   * Maps the ads library's request error codes to log text; any other code gives "Unknown
		   * error".
		   */
		  private String getErrorReason(int errorCode) {
			    String errorReason = "";
			    switch (errorCode) {
			      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			        errorReason = "Internal error";
			        break;
			      case AdRequest.ERROR_CODE_INVALID_REQUEST:
			        errorReason = "Invalid request";
			        break;
			      case AdRequest.ERROR_CODE_NETWORK_ERROR:
			        errorReason = "Network Error";
			        break;
			      case AdRequest.ERROR_CODE_NO_FILL:
			        errorReason = "No fill";
			        break;
			      default:
			    	  errorReason = "Unknown error";
			          break;
			    }
			    return errorReason;
		  }
	}
}
