/*
 * Loads one article, or the bare articles endpoint when no id is given, and maps a single JSON
 * object onto an Articles model. It has no parameter object, so the URL is the endpoint plus
 * whatever suffix the base class builds. Its last update time is saved under the detail key.
 */
package com.belsalio.hoganstand.request;

import android.text.TextUtils;

import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.XMLConstants;
import com.belsalio.hoganstand.utils.ParseUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesDetailRequest extends AbstractHttpRequest<Void, Articles> {
	private String mArticleId = "";
	public ArticlesDetailRequest(String pArticleId, long pTimeCache) {
		super(null, pTimeCache);
		this.mArticleId = pArticleId;
	}

	@Override
	public String getTargetUrl() {
		String url = "http://api.sportsfeed.example/articles";
		// With id "42" the URL becomes ".../articles/42" followed by the query suffix; an empty or
		// null id leaves the id segment out.
		if(!TextUtils.isEmpty(mArticleId)) {
			url += "/" + mArticleId;
		}
		url += super.getTargetUrl();
		return url;
	}

	@Override
	protected Articles readJSON(JSONObject pJsonObject) throws JSONException, IOException {
		Articles result = null;
		// A null object gives null rather than an empty article.
		if(pJsonObject == null) {
			return result;
		}
		result = new Articles();
		
		// Only a top-level object is read here, so an array response goes to the base
		// readJSONArray and yields null.
		result.setId(ParseUtils.getJsonStringWithoutFormat(pJsonObject, XMLConstants.ARTICLEID));
		result.setName(ParseUtils.getJsonStringWithoutFormat(pJsonObject, XMLConstants.TITLE));
		
		result.setAbstracts(ParseUtils.getJsonStringWithoutFormat(pJsonObject, XMLConstants.ABSTRACT));
		
		result.setArticleText(ParseUtils.getJsonStringWithoutFormat(pJsonObject, XMLConstants.ARTICLETEXT));
		
		result.setPictureImageUrl(ParseUtils.getJsonStringWithoutFormat(pJsonObject, XMLConstants.PICTUREIMAGE));
		return result;
	}
	
	@Override
	protected String getKeySaveLastTimeUpdate() {
		return Constants.PREF_LAST_TIME_UPDATE_DETAIL;
	}
}
