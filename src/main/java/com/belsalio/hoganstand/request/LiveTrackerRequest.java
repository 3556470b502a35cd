/*
 * Fetches the live tracker and turns its JSON into a LiveTracker: a date, a summary given as HTML,
 * and a table given as HTML. Each of the two HTML strings is kept raw and is also broken into
 * LiveTrackerResult entries with Jsoup. The summary yields one entry per paragraph. The table
 * yields one entry per post block. The static parser does not use any request state. It catches
 * every exception, so a failure partway through returns the fields filled in so far instead of
 * throwing.
 */
package com.belsalio.hoganstand.request;

import android.text.Html;
import android.text.TextUtils;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.LiveTracker;
import com.belsalio.hoganstand.model.LiveTrackerResult;
import com.belsalio.hoganstand.model.XMLConstants;
import com.belsalio.hoganstand.utils.LogUtils;
import com.belsalio.hoganstand.utils.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiveTrackerRequest extends AbstractHttpRequest<Void, LiveTracker> {

	private static String TAG;
	public LiveTrackerRequest(long pTimeCache) {
		super(null, pTimeCache);
	}

	@Override
	public String getTargetUrl() {
		return "http://api.sportsfeed.example/livetracker" + super.getTargetUrl();
	}
	
	@Override
	protected LiveTracker readJSON(JSONObject pJsonObject) throws JSONException, IOException {
		return getLiveTracker(pJsonObject);
	}
	
	/**
	 * The result is created before anything can fail, so callers get a LiveTracker even when
	 * parsing stops early, as long as the constructor itself succeeds.
	 */
	public static LiveTracker getLiveTracker(JSONObject pJsonObject) {
		LiveTracker result = null;
		try {
			result = new LiveTracker();
			result.setDate(ParseUtils.getJsonStringWithFormat(pJsonObject, XMLConstants.DATE));
			String summary = ParseUtils.getJsonStringWithoutFormat(pJsonObject, XMLConstants.SUMMARY);
			result.setSummaryString(summary);
			
			if(!TextUtils.isEmpty(summary)){
				Document docSummary = Jsoup.parse(summary);
				List<LiveTrackerResult> listLiveTrackerResult = new ArrayList<LiveTrackerResult>();
				Elements summaryValueElements = docSummary.select("p");
				for(Element element : summaryValueElements){
					LiveTrackerResult liveTrackerResult = new LiveTrackerResult();
					// Selecting "p" from a paragraph includes the paragraph itself, so the string
					// below is its whole HTML, opening and closing tags included.
					Elements pContent = element.select("p");
					// Splits on the literal "<br />", so "<p>Goal<br />Smith scores</p>" gives a
					// title of "Goal" with tags stripped and newlines removed, and a raw
					// description of "Smith scores</p>"; any parts after the second are dropped.
					String[] value = pContent.toString().split("<br />");
					
					//Check Title / Description
					if(value.length > 1){
						liveTrackerResult.setTitle(Html.fromHtml(value[0]).toString().replace("\n", ""));
						liveTrackerResult.setDescription(value[1]);
					} else if(value.length == 1){
						liveTrackerResult.setTitle(Html.fromHtml(value[0]).toString().replace("\n", ""));
					}
					listLiveTrackerResult.add(liveTrackerResult);
				}
				result.setSummarys(listLiveTrackerResult);
			}
			
			String tableHtml = ParseUtils.getJsonStringWithFormat(pJsonObject, XMLConstants.TABLEHTML);
			result.setTableHtmlString(tableHtml);
			if(!TextUtils.isEmpty(tableHtml)){
				Document doc = Jsoup.parse(tableHtml);
				List<LiveTrackerResult> listLiveTrackerResult = new ArrayList<LiveTrackerResult>();
				// Each div.lt-post becomes one entry; a post missing its time or heading element
				// gets empty text for that field, not null.
				Elements divValue = doc.select("div.lt-post");
				for(int i = 0; i < divValue.size(); i++){
					LiveTrackerResult liveTrackerResult = new LiveTrackerResult();
					Elements timeTag = divValue.get(i).select("div.lt-t");
					Elements pTagTitle = divValue.get(i).select("p.lt-h");
					// The description is the post's other paragraphs, joined with spaces; the
					// p.lt-h heading is the title.
					Elements pTagDescription = divValue.get(i).select("p:not(.lt-h)");
					String time = timeTag.text();
					String title = pTagTitle.text();
					String description = pTagDescription.text();
					liveTrackerResult.setTitle(title);
					liveTrackerResult.setTime(time);
					liveTrackerResult.setDescription(description);
					listLiveTrackerResult.add(liveTrackerResult);
				}
				result.setTableHtmls(listLiveTrackerResult);
			}

			// The raw table HTML is stored a second time through this setter, even when it is
			// empty.
			result.setTableHtml(tableHtml);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error get result and fixture." + e.getMessage());
		}

		return result;
	}
	
	@Override
	protected String getKeySaveLastTimeUpdate() {
		return Constants.PREF_LAST_TIME_UPDATE_TRACKER;
	}
}
