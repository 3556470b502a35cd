/*
 * Null-tolerant readers for org.json objects: a null object, missing key or JSON null yields "", a
 * null array or Constants.INVALID_VALUE instead of an exception. isValidField and isNull guard
 * each read, getJsonInt parses through CommonUtils.parseNumber, and getResultsAndFixtures fills a
 * ResultsAndFixtures from a date key and the table HTML key.
 */
package com.belsalio.hoganstand.utils;

import android.text.TextUtils;

import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.model.XMLConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
    private static String TAG = "ParseUtils";

    /**
     * org.json's isNull is true both for an absent key and for JSONObject.NULL, so only keys
     * holding a real value pass.
     */
    public static boolean isValidField(JSONObject jsonObject, String fieldName) {
        return (jsonObject != null && !jsonObject.isNull(fieldName));
    }

    /**
     * Check this Object is null or "null" or not
     *
     * @return true if the object is null or its string form is "null"
     */
    public static boolean isNull(Object jsonObject) {
        // JSONObject.NULL prints as "null", so it and the plain string "null" both count as null.
        return (jsonObject == null || TextUtils.equals(
                jsonObject.toString(), "null"));
    }

    /**
     * Get JSONArray from JSONObject with key, if key is invalid return null
     *
     * @return JSONArray
     * @throws JSONException
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key)
            throws JSONException {
        // Stays null unless the key holds a real value; a value that exists but is not an array
        // makes getJSONArray throw JSONException.
        JSONArray result = null;

        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return result;
        }
        // check valid
        if (isValidField(jsonObject, key) && !isNull(jsonObject)) {
            // get array object from json object
            result = jsonObject.getJSONArray(key);
        }

        return result;
    }

    public static String getJsonStringWithFormat(JSONObject jsonObject,
                                                 String key) throws JSONException {
        String result = getJsonStringWithoutFormat(jsonObject, key);
        return result;
    }

    public static String getJsonStringWithoutFormat(JSONObject jsonObject,
                                                    String key) throws JSONException {
        String result = "";
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return result;
        }

        if (isValidField(jsonObject, key) && !isNull(jsonObject)) {
            // getString coerces non-string values, so a number 5 comes back as "5".
            result = jsonObject.getString(key);
        }

        return result;
    }

    public static int getJsonInt(JSONObject jsonObject, String key)
            throws JSONException {
        int result = Constants.INVALID_VALUE;

        String value = getJsonStringWithFormat(jsonObject, key);
        // "12" gives 12 and "12.9" gives 12; a missing key yields "" and keeps INVALID_VALUE.
        if (!TextUtils.isEmpty(value)) {
            result = CommonUtils.parseNumber(value);
        }

        return result;
    }

    /**
     * Get results and fixtures date and table html
     */
    public static ResultsAndFixtures getResultsAndFixtures(
            JSONObject jsonObj, String tagDate) {

        ResultsAndFixtures resultsAndFixtures = null;
        try {
            // Created before any read, so on JSONException a partly filled instance is returned
            // rather than null.
            resultsAndFixtures = new ResultsAndFixtures();

            String dateFact = getJsonStringWithoutFormat(jsonObj,
                    tagDate);
            resultsAndFixtures.setDate(dateFact);

            String factsTitle = getJsonStringWithoutFormat(jsonObj,
                    XMLConstants.TABLEHTML);
            // remove character \r\n and \t with string
            factsTitle = factsTitle.replaceAll(Constants.NEW_LINE_CHARACTER, "");
            // Tabs are stripped after the Constants.NEW_LINE_CHARACTER pattern, which replaceAll
            // treats as a regular expression.
            factsTitle = factsTitle.replaceAll("\t", "");
            resultsAndFixtures.setTableHtml(factsTitle);

        } catch (JSONException e) {
            LogUtils.logError(TAG, "error get result and fixture.");
        }
        return resultsAndFixtures;
    }
}
