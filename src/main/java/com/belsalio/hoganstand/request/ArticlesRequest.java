/*
 * Fetches a list of articles filtered by the type held in ArticlesListByTypeParams, which the base
 * class turns into the query string. It accepts either response shape. A top-level array goes
 * straight to readJSONArray. A top-level object is first narrowed to an array through ParseUtils
 * and then goes down the same path. Each element becomes one Articles with the same five fields
 * the detail request reads. The last update time is saved under the key for new articles.
 */
package com.belsalio.hoganstand.request;

import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.XMLConstants;
import com.belsalio.hoganstand.params.ArticlesListByTypeParams;
import com.belsalio.hoganstand.utils.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesRequest extends AbstractHttpRequest<ArticlesListByTypeParams, List<Articles>>{

	public ArticlesRequest(ArticlesListByTypeParams pRequestParams, long pTimeCache) {
		super(pRequestParams, pTimeCache);
	}
	
	@Override
	public String getTargetUrl() {
		return "http://api.sportsfeed.example/articles" + super.getTargetUrl();
	}
	
	@Override
	protected List<Articles> readJSON(JSONObject pJsonObject) throws JSONException, IOException {
		// Passes a null key to ParseUtils.getJsonArray to pull the array out of an object
		// response, so object and array replies share one parsing path.
		JSONArray jsonArray = ParseUtils.getJsonArray(pJsonObject, null);
		return readJSONArray(jsonArray);
	}
	
	@Override
	protected List<Articles> readJSONArray(JSONArray pJsonArray) throws JSONException, IOException {
		List<Articles> result = null;
		// A null array gives null, not an empty list; an array of length 0 gives an empty list.
		if(pJsonArray == null) {
			return result;
		}
		
		
		result = new ArrayList<Articles>();
		
		for(int i = 0; i < pJsonArray.length(); i++){
			// JSONArray.getJSONObject throws JSONException for an element that is not an object,
			// and that ends the whole parse.
			JSONObject item = pJsonArray.getJSONObject(i);
			if(item == null) {
				continue;
			}
			Articles temp = new Articles();
			// The article is added before its fields are filled in; the list holds the same
			// reference, so the fields set next still show in the list.
			result.add(temp);
			
			temp.setId(ParseUtils.getJsonStringWithoutFormat(item, XMLConstants.ARTICLEID));
			temp.setName(ParseUtils.getJsonStringWithoutFormat(item, XMLConstants.TITLE));
			temp.setAbstracts(ParseUtils.getJsonStringWithoutFormat(item, XMLConstants.ABSTRACT));
			temp.setArticleText(ParseUtils.getJsonStringWithoutFormat(item, XMLConstants.ARTICLETEXT));
			temp.setPictureImageUrl(ParseUtils.getJsonStringWithoutFormat(item, XMLConstants.PICTUREIMAGE));
		}
		
		return result;
	}
	
	@Override
	protected String getKeySaveLastTimeUpdate() {
		return Constants.PREF_LAST_TIME_UPDATE_NEW;
	}
}
