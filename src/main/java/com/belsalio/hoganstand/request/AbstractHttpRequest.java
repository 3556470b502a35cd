/*
 * Base class for the app's JSON requests: it turns the parameter object into a URL query string,
 * reads a response stream into a typed result, caches the raw text and records when the data was
 * last updated. Subclasses supply readJSON and the preference key, and usually override
 * getTargetUrl to put their endpoint in front of the query built here. The order is fixed in
 * inputStreamToData: read the whole stream, parse it, store the raw text under the target URL,
 * then close the stream. Result code, status code and response error are plain state that callers
 * set and read around the request.
 */
package com.belsalio.hoganstand.request;

import android.text.TextUtils;

import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.exception.UnexpectedException;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.ResponseError;
import com.belsalio.hoganstand.model.ResultCode;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.LogUtils;
import com.belsalio.hoganstand.utils.PrefenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractHttpRequest<TParams, TResult> {

	protected int mMethodType;
	protected TParams mRequestParams;
	/**
	 * Stays ResultCode.ERROR until a caller reports success through setResultCode.
	 */
	protected int mResultCode = ResultCode.ERROR;
	protected String mStatusCode = "1";
	protected ResponseError mResponseError;
	/**
	 * Supplied by each subclass constructor and only handed back by getTimeCache; SendMailRequest
	 * passes 0.
	 */
	private long mTimeCache = 0;
	public AbstractHttpRequest(TParams pRequestParams, long pTimeCache) {
		this.mRequestParams = pRequestParams;
		this.mTimeCache = pTimeCache;
	}

	public int getMethodType() {
		return Constants.GET_TYPE;
	}

	/**
	 * Returns only the query suffix, such as "?type=news" for one pair type=news, or an empty
	 * string when there are no parameters; subclasses add their endpoint in front of it.
	 */
	public String getTargetUrl() {
		StringBuilder targetUrl = new StringBuilder();

		List<NameValuePair> params = createParams();
		if (params != null && params.size() > 0) {
			String paramsString = URLEncodedUtils.format(params, Constants.UTF8);
			if (!TextUtils.isEmpty(paramsString)) {
				targetUrl.append("?");
				targetUrl.append(paramsString);
			}
		}
		return targetUrl.toString();
	}

	public Header[] getHeader() {
		return CommonUtils.getHeader();
	}

	public List<NameValuePair> createParams() {
		// The pairs come from the parameter object; the Void subclasses pass null here, so what
		// they get depends on CommonUtils.getParams.
		final List<NameValuePair> params = CommonUtils.getParams(mRequestParams);
		if (params != null) {
			LogUtils.logError(getClass().toString(), "params: " + params.toString());
		}
		return params;
	}

	/**
	 * Covert input stream respone to object.
	 * 
	 * @param isRespone
	 * @return
	 * @throws ConnectException
	 * @throws UnexpectedException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws JSONException
	 */
	public TResult inputStreamToData(InputStream isRespone) throws ConnectException, 
	UnexpectedException, XmlPullParserException, IOException, JSONException {

		TResult result = null;
		// A missing stream gives a null result, with no parsing and no cache write.
		if (isRespone == null) {
			return result;
		}

		final String strRespone = CommonUtils.convertStreamToString(isRespone);
		LogUtils.logError(getClass().getName(), "inputStreamToData: " + strRespone);
		Calendar cal = Calendar.getInstance();
		// One timestamp is taken here and used twice, as the last-update value written by
		// parseData and as the time stored with the cached response, so the two always match.
		long mCurrentTime = cal.getTimeInMillis();
		
		result = parseData(strRespone, mCurrentTime);
		// Runs only after parseData returns, so a response that fails to parse is never cached.
		HoganStandApplication.insertData(getTargetUrl(), strRespone, String.valueOf(mCurrentTime));
		LogUtils.logError("InputStreamToData()", "Call isResponse.close()");
		isRespone.close();

		return result;
	}

	/**
	 * parse data.
	 * 
	 * @param strRespone
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	public TResult parseData(String strRespone, long mLastTimeUpdate) throws JSONException, IOException {
		TResult result = null;
		LogUtils.logDebug("InputStreamToData()", "parseData: " + mLastTimeUpdate);
		try {
			// Tries a top-level object first; if that throws, the text is parsed again as an
			// array. When both fail, the array's JSONException reaches the caller.
			JSONObject object = new JSONObject(strRespone);
			result = readJSON(object);
		} catch (JSONException e) {
			JSONArray jsonArray = new JSONArray(strRespone);
			result = readJSONArray(jsonArray);
		}
		String key = getKeySaveLastTimeUpdate();
		// A null or empty key, as SendMailRequest returns, turns off the last-update write; the
		// time is written only after a successful parse.
		if (!TextUtils.isEmpty(key)) {
			PrefenceUtils.writeLong(HoganStandApplication.mContext, key, mLastTimeUpdate);
		}
		return result;
	}
	/**
	 * Read JSON object.
	 * 
	 * @param pJsonObject
	 * @return result of reading JSON object.
	 * @throws JSONException
	 *             is exception.
	 * @throws IOException
	 *             is exception.
	 */
	protected abstract TResult readJSON(JSONObject pJsonObject) throws JSONException, IOException;

	/**
	 * Read JSON Array.
	 * 
	 * @param pJsonArray
	 * @return result of reading JSON Array.
	 * @throws JSONException
	 *             is exception.
	 * @throws IOException
	 *             is exception.
	 */
	protected TResult readJSONArray(JSONArray pJsonArray) throws JSONException, IOException {
		// By default a top-level array response yields null; only subclasses that override this
		// get a result from it.
		return null;
	}

	/**
	 * setup Method type
	 * 
	 * @param pMethodType
	 */
	public void setMethodType(int pMethodType) {
		this.mMethodType = pMethodType;
	}
	/**
	 * get Result code
	 * @return
	 */
	public int getResultCode() {
		return mResultCode;
	}
	/**
	 * set result code
	 * @param pResultCode
	 */
	public void setResultCode(int pResultCode) {
		this.mResultCode = pResultCode;
	}

	public void setResponseError(ResponseError pResponseError) {
		this.mResponseError = pResponseError;
	}
	
	public void setErrorMsgCode(int pErrorCode){
		// Creates the error holder on first use and stores the code as text, so 404 becomes the id
		// "404".
		if(mResponseError == null){
			mResponseError = new ResponseError();
		}
		mResponseError.setId(pErrorCode+"");
	}
	
	public String getStatusCode(){
		return mStatusCode;
	}

	public ResponseError getResponseError() {
		return mResponseError;
	}
	
	public boolean isIgnoreNotFouncExeption(){
		return false;
	}
	
	/**
	 * The preference name that stores the last update time; return null or empty to skip storing
	 * it.
	 */
	protected abstract String getKeySaveLastTimeUpdate();
	
	public long getTimeCache() {
		return mTimeCache;
	}
}
