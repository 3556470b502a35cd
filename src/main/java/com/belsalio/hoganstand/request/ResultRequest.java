/*
 * Fetches the results feed and parses its top-level object with the shared results-and-fixtures
 * parser. It saves its last update time under the results key.
 */
package com.belsalio.hoganstand.request;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.model.XMLConstants;
import com.belsalio.hoganstand.utils.ParseUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultRequest extends AbstractHttpRequest<Void, ResultsAndFixtures> {

	public ResultRequest(long pTimeCache) {
		super(null, pTimeCache);
	}

	@Override
	public String getTargetUrl() {
		return "http://api.sportsfeed.example/results" + super.getTargetUrl();
	}
	
	@Override
	protected ResultsAndFixtures readJSON(JSONObject pJsonObject) throws JSONException, IOException {
		// Same parser and EDITDATE key as FixturesRequest; the two differ only in endpoint and
		// preference key.
		return ParseUtils.getResultsAndFixtures(pJsonObject, XMLConstants.EDITDATE);
	}
	
	@Override
	protected String getKeySaveLastTimeUpdate() {
		return Constants.PREF_LAST_TIME_UPDATE_RESULT;
	}
}
