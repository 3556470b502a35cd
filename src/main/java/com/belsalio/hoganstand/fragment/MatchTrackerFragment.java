/*
 * Shows the live match tracker in a WebView, switching between a score-update summary and a
 * commentary view with two buttons. updateLayoutData takes the list and HTML string for the
 * current mode from mData, restyles the HTML with rebuildHtml and loads it. It then uses the base
 * showError to hide the content when that mode's list is empty. Button clicks only flip
 * mIsDisplaySummary and redraw from the data already held; new data arrives through the base
 * onNotifyDataSetChanged.
 */
package com.belsalio.hoganstand.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.model.LiveTracker;
import com.belsalio.hoganstand.model.LiveTrackerResult;
import com.garvezo.hoganstand.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MatchTrackerFragment extends FragmentBase<LiveTracker> implements View.OnClickListener {
	private WebView	mWebView;
	private Button mBtnRefresh;
	private Button mBtnScoreUpdate;
	private Button mBtnCommentary;
	/**
	 * A grey, bold, full-width block that replaces the tracker's own "lt-t" title div, both in the
	 * commentary rewrite and in buildHTMLFormat.
	 */
	private static final String tag_format = "<div class='lt-t' style=\"background-color:#d3d3d3;font-weight:bold;width:100%\">";
	private List<LiveTrackerResult> mLiveTrackerResult = null;
	/**
	 * True shows the summary and false the commentary; the two buttons' selected states mirror it.
	 */
	private boolean mIsDisplaySummary = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_match_tracker, container, false);
		mWebView = (WebView)rootView.findViewById(R.id.webview);
		mWebView.getSettings().setDomStorageEnabled(true);
		// JavaScript and DOM storage let scripts embedded in the commentary HTML, such as the
		// tweet widget script, run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mTvNavHeader = (TextView)rootView.findViewById(R.id.fragment_tv_nav_header);
		mTvUpdate = (TextView)rootView.findViewById(R.id.fragment_tv_nav_update);
		mBtnRefresh = (Button)rootView.findViewById(R.id.fragment_btn_refresh);
		mBtnRefresh.setVisibility(View.VISIBLE);
		
		mTvError = (TextView)rootView.findViewById(R.id.fragment_tv_error);
		mViewContent = rootView.findViewById(R.id.fragment_ll_contains);
		
		mBtnScoreUpdate = (Button)rootView.findViewById(R.id.fragment_btn_score_update);
		mBtnCommentary = (Button)rootView.findViewById(R.id.fragment_btn_commentary);
		
		mBtnScoreUpdate.setOnClickListener(this);
		mBtnCommentary.setOnClickListener(this);
		
		mBtnCommentary.setSelected(!mIsDisplaySummary);
		mBtnScoreUpdate.setSelected(mIsDisplaySummary);
		
		// Must be set before displayAd, which builds the banner only when this layout exists.
		mMainLayout = (LinearLayout) rootView.findViewById(R.id.mainLinearLayout);
		displayAd();
		
        //set analytics
        Tracker t = ((HoganStandApplication) mActivity.getApplication()).getTracker(
			    HoganStandApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Match Tracker");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		return rootView;
	}
	
	@Override
	protected void updateNavHeaderText(){
		mNavStringId = R.string.match_tracker_tv_nav_header;
	}
	
	@Override
	protected LiveTracker getData() {
		return ((MainActivity) mActivity).getLiveTracker();
	}

	@SuppressLint("NewApi")
	@Override
	public void updateLayoutData() {
		// Stays true when mData is null or the current mode's list is null or empty. In the second
		// case the HTML is still loaded, but showError then hides the content.
		boolean isEmpty = true;
		if(mData != null){
			List<LiveTrackerResult> listLiveTrackerResult;
			String stringHtml;
			if(mIsDisplaySummary) {
				listLiveTrackerResult = mData.getSummarys();
				stringHtml = mData.getSummaryString();
			} else {
				listLiveTrackerResult = mData.getTableHtmls();
				stringHtml = mData.getTableHtmlString();
			}
			
			if(mLiveTrackerResult == null) 
				mLiveTrackerResult = new ArrayList<LiveTrackerResult>();
			else mLiveTrackerResult.clear();
			
			if(listLiveTrackerResult != null && listLiveTrackerResult.size() > 0){
				mLiveTrackerResult.addAll(listLiveTrackerResult);
				isEmpty = false;
			}
			if(mIsDisplaySummary){
				// Both the base URL and the history URL are empty, so the markup is loaded with no
				// origin of its own.
				mWebView.loadDataWithBaseURL("", rebuildHtml(stringHtml), "text/html", "utf-8", "");
			}
			else{
				mWebView.loadDataWithBaseURL("", rebuildHtml(stringHtml), "text/html", "utf-8", "");
			}
		}
		mBtnCommentary.setSelected(!mIsDisplaySummary);
		mBtnScoreUpdate.setSelected(mIsDisplaySummary);
		String error = getString(R.string.NO_DATA);
		// mIsShowErrorNetWork is false after a successful onNotifyDataSetChanged, so an empty list
		// there shows NO_DATA; the network text appears only while that flag is still set.
		if(mIsShowErrorNetWork) error = getString(R.string.ERROR_NETWORK);
		showError(isEmpty, error);
	}
	
	/**
	 * Returns null for null input. In summary mode the text is split into paragraphs on
	 * "</p>\r\n<p>" and each paragraph on "<br />". The first piece becomes a grey bold title div,
	 * later non-blank pieces follow after a break, and every block ends with two breaks. Example:
	 * "A<br />B<br /> </p>\r\n<p>C" gives a title div for A, then " <br /> B" with the blank piece
	 * dropped, then a title div for C.
	 */
	private String rebuildHtml(String stringHtml){
		if(stringHtml != null){
			if(mIsDisplaySummary){
				String[] data = stringHtml.split("</p>\r\n<p>");
				ArrayList<String> data2 = new ArrayList<String>();
				if(data != null){
					for(int i = 0; i < data.length; i ++){
						String[] dataItemArray = data[i].split("<br />");
						String dataSub = "";
						for(int j = 0; dataItemArray != null && j < dataItemArray.length; j ++){
							if(j == 0){
								dataSub = String.format("%s%s", dataSub, String.format("<div class='lt-t' style=\"background-color:#d3d3d3;font-weight:bold\">%s</div>", dataItemArray[j]));
							}
							else if(dataItemArray[j].replace(" ", "").length() > 0) dataSub = String.format("%s <br /> %s", dataSub, dataItemArray[j]);
						}
						String dataItem = String.format("%s <br /> <br />", dataSub);
						data2.add(dataItem);
					}
					String dataResult = stringHtml;
					for(int i = 0; i < data2.size(); i ++){
						if(i == 0){
							dataResult = data2.get(i);
						}
						else{
							dataResult = String.format("%s%s", dataResult, data2.get(i));
						}
					}
					return dataResult;
				}
			}
			else{
			String data = stringHtml.replace("<div class='lt-t'>", tag_format);
			data = data.replace("<div class=\"lt-t\">", tag_format);
			data = data.replace("<p class=\"lt-h\">", "<strong>");
			data = data.replace("<p class='lt-h'>", "<strong>");
			// Must run before the "</p>" replacement, or an empty paragraph would become
			// "<p></strong>".
			data = data.replace("<p></p>", "<br/>");
			// Every closing paragraph tag becomes a closing strong tag, to match the "lt-h"
			// openings changed above.
			data = data.replace("</p>", "</strong>");
			data = data.replace("<img alt=\"\"", "<img width=100% alt=\"\"");
			// Opens a full-width div around each embedded blockquote. The next replacement closes
			// that div after the widget script tag and gives the script an explicit https source.
			data = data.replace("<blockquote class", "<div style=\"width:100%\"><blockquote class");
			data = data.replace("<script async src=\"//platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>", "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script></div>");
			// A viewport meta tag makes the page lay out at device width.
			data = String.format("<meta name=\"viewport\" content=\"width=device-width\"> %s", data);
			return data;
			}
		}
		return stringHtml;
	}
	/**
	 * Concatenates one block per result: the time inside the tag_format title div, the title in
	 * bold, then the description in its own div. A null time or title prints as empty.
	 */
	private String buildHTMLFormat(List<LiveTrackerResult> liveTrackerResult){
		String resultString = "";
		if(liveTrackerResult != null && liveTrackerResult.size() > 0){
			for(int i = 0; i < liveTrackerResult.size(); i ++){
				LiveTrackerResult liveItem = liveTrackerResult.get(i);
				String itemString = String.format("%s%s</div> <strong>%s</strong> <div>%s</div></br>", tag_format,
						liveItem.getTime() != null ? liveItem.getTime() : "",
						liveItem.getTitle() != null ? liveItem.getTitle() : "",
						liveItem.getDescription());
				resultString = String.format("%s%s", resultString, itemString);
			}
		}
		return resultString;
	}
	/**
	 * Returning true makes the base updateTime show the "updated automatically" text instead of a
	 * fetched time.
	 */
	@Override
	protected boolean isTextUpdateAuto(){
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v == null) return;
		// Both the lock on the clicked view and the startClickView check run before the mode
		// changes; when startClickView returns false the click is ignored.
		synchronized(v){
			if(!HoganStandApplication.startClickView(v)) return;
			switch(v.getId()){
				case R.id.fragment_btn_commentary:
					mIsDisplaySummary = false;
					// Redraws from the mData already held; nothing is fetched.
					updateLayoutData();
					break;
					
				case R.id.fragment_btn_score_update:
					mIsDisplaySummary = true;
					updateLayoutData();
					break;
					
				default:
					break;
			}
		}
	}
	@Override
	protected String getAdUnitId() {
		return "/AD_NETWORK_CODE/Hoganstand_Matchtracker_Ban";
	}
	@Override
	protected String getSplashUnitId() {
		return "/AD_NETWORK_CODE/Hoganstand_Matchtracker_Spl";
	}
}
