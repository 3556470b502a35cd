package com.belsalio.hoganstand.model;

/**
 * One entry of the live tracker: a title, its text and the time it was posted.
 */
public class LiveTrackerResult {

	private String mTitle;

	private String mDescription;

	private String mTime;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}
}
