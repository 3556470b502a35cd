/*
 * Date and table HTML for a results or fixtures page; ResultsFragment renders the HTML in a
 * WebView and treats null or empty HTML as no data.
 */
package com.belsalio.hoganstand.model;

public class ResultsAndFixtures extends RootItem {

	private static final long serialVersionUID = 1L;

	private String mDate;

	private String mTableHtml;

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getTableHtml() {
		return mTableHtml;
	}

	public void setTableHtml(String tableHtml) {
		this.mTableHtml = tableHtml;
	}
}
