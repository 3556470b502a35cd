/*
 * Extends the results and fixtures model with live tracker data. Summary and table HTML are each
 * held twice, as a list of LiveTrackerResult and as a single string. The setters never sync the
 * list and string forms with each other or with the inherited table HTML.
 */
package com.belsalio.hoganstand.model;

import java.util.List;

public class LiveTracker extends ResultsAndFixtures {

	private static final long serialVersionUID = 1L;

	private List<LiveTrackerResult> mSummarys;

	private List<LiveTrackerResult> mTableHtmls;

	private String summaryString;
	
	private String tableHtmlString;

	public List<LiveTrackerResult> getSummarys() {
		return mSummarys;
	}

	public void setSummarys(List<LiveTrackerResult> summarys) {
		this.mSummarys = summarys;
	}

	public List<LiveTrackerResult> getTableHtmls() {
		return mTableHtmls;
	}

	public void setTableHtmls(List<LiveTrackerResult> tableHtmls) {
		this.mTableHtmls = tableHtmls;
	}

	public String getSummaryString() {
		return summaryString;
	}

	public void setSummaryString(String summaryString) {
		this.summaryString = summaryString;
	}

	public String getTableHtmlString() {
		return tableHtmlString;
	}

	public void setTableHtmlString(String tableHtmlString) {
		this.tableHtmlString = tableHtmlString;
	}
}
