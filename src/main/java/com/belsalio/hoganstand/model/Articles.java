/*
 * Article model holding abstract, body text and picture URL, with plain accessors except the URL
 * getter, which escapes spaces.
 */
package com.belsalio.hoganstand.model;

import android.text.TextUtils;

public class Articles extends RootItem {

	private static final long serialVersionUID = 1L;

	private String mAbstracts;

	private String mArticleText;

	private String mPictureImageUrl;

	public String getAbstracts() {
		return mAbstracts;
	}

	public void setAbstracts(String abstracts) {
		this.mAbstracts = abstracts;
	}

	public String getArticleText() {
		return mArticleText;
	}

	public void setArticleText(String articleText) {
		this.mArticleText = articleText;
	}

	/**
	 * Escaping happens on read, so the stored value stays raw: "a b.jpg" comes back as
	 * "a%20b.jpg". Null or empty values are returned unchanged.
	 */
	public String getPictureImageUrl() {
		String results = mPictureImageUrl;
		if (!TextUtils.isEmpty(results)) {
			if (results.contains(Constants.SPACE_CHARACTER)) {
				results = results.replaceAll(Constants.SPACE_CHARACTER,
						"%20");
			}
		}
		return results;
	}

	public void setPictureImageUrl(String pictureImageUrl) {
		this.mPictureImageUrl = pictureImageUrl;
	}
}
