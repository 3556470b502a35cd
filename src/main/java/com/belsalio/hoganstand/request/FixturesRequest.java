/*
 * Fetches the fixtures feed and parses its top-level object with the shared results-and-fixtures
 * parser. It saves its last update time under the fixtures key.
 */
package com.belsalio.hoganstand.request;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.model.XMLConstants;
import com.belsalio.hoganstand.utils.ParseUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FixturesRequest extends AbstractHttpRequest<Void, ResultsAndFixtures> {

	public FixturesRequest(long pTimeCache) {
		super(null, pTimeCache);
	}

	@Override
	public String getTargetUrl() {

		return "http://api.sportsfeed.example/fixtures" + super.getTargetUrl();
	}
	
	@Override
	protected ResultsAndFixtures readJSON(JSONObject pJsonObject) throws JSONException, IOException {
		// Same parser and EDITDATE key as ResultRequest; the two differ only in endpoint and
		// preference key.
		return ParseUtils.getResultsAndFixtures(pJsonObject, XMLConstants.EDITDATE);
	}
	
	@Override
	protected String getKeySaveLastTimeUpdate() {
		return Constants.PREF_LAST_TIME_UPDATE_FIXTURES;
	}
}
