/*
 * App-wide static constants: banner and splash ad unit ids, network timeouts and ports, request
 * type codes, server and page URLs built from a few base strings, article type codes, reload
 * intervals, status codes and preference keys. Derived URLs are joined when the class loads, so
 * changing a base string changes every URL built from it. SDCARD_CACHE_FOLDER is also computed at
 * class load by asking Environment for the external storage directory.
 */
package com.belsalio.hoganstand.model;

import android.os.Environment;

public class Constants {

	/**
	 * One banner ad unit id per screen; ResultsFragment returns the results id from getAdUnitId.
	 */
	public static final String AD_ID_HOGANSTAND_FIXTURES_BANNER = "YOUR_FIXTURES_BANNER_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_NEWS_BANNER = "YOUR_NEWS_BANNER_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_FOOTBALL_BANNER = "YOUR_FOOTBALL_BANNER_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_HURLING_BANNER = "YOUR_HURLING_BANNER_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_RESULTS_BANNER = "YOUR_RESULTS_BANNER_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_MATCHTRACKER_BANNER = "YOUR_MATCHTRACKER_BANNER_AD_UNIT_ID";
	
	/**
	 * Splash ad unit ids, kept apart from the banner ids above.
	 */
	public static final String AD_ID_HOGANSTAND_MATCHTRACKER_SPLASH = "YOUR_MATCHTRACKER_SPLASH_AD_UNIT_ID";
	
	public static final String AD_ID_HOGANSTAND_FOOTBALL_SPLASH = "YOUR_FOOTBALL_SPLASH_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_HURLING_SPLASH = "YOUR_HURLING_SPLASH_AD_UNIT_ID";
	public static final String AD_ID_HOGANSTAND_NEWS_SPLASH = "YOUR_NEWS_SPLASH_AD_UNIT_ID";
	
	/**
	 * The only ad unit id whose name ends in MPU.
	 */
	public static final String AD_ID_HS_MPU = "YOUR_NEWS_MPU_AD_UNIT_ID";
	
	/**
	 * Charset name, passed for example to WebView.loadDataWithBaseURL in ResultsFragment.
	 */
	public static final String UTF8 = "UTF-8";
	// Data type
	public static final String DATA_TYPE_REQUEST = "Android";

	/**
	 * Scheme names without the "://" separator, unlike DEFAULT_HTTP below.
	 */
	public static final String CONNECT_SCHEME_HTTP = "http";

	public static final String CONNECT_SCHEME_HTTPS = "https";

	// Time out for connecting to the Server (millisecond)
	public static final int CONNECT_TIME_OUT = 10000;

	// Socket time out (millisecond)
	public static final int SOCKET_TIME_OUT = 20000;

	// HTTP PROXY PORT
	public static final int HTTP_PROXY_PORT = 8080;

	// Port for HTTP
	public static final int CONNECT_PORT_80 = 80;

	// Buffer size
	public static final int BUFFER_SIZE = 1024;

	// Https port
	public static final int CONNECT_PORT_443 = 443;

	// Request type
	public static final int POST_TYPE = 1;

	/**
	 * Request type codes run from 1 for POST to 4 for DELETE.
	 */
	public static final int GET_TYPE = 2;

	public static final int PUT_TYPE = 3;

	public static final int DELETE_TYPE = 4;

	// Type request
	public static final String GET = "GET";

	/**
	 * HTTP header name; the content type constants below are possible values for it.
	 */
	public static final String CONTENT_TYPE = "Content-Type";

	// Content type for xml
	public static final String XML_CONTENT_TYPE = "application/xml";

	// Content type for json
	public static final String JSON_CONTENT_TYPE = "application/json";

	/**
	 * A bare top-level type with no subtype, unlike the full types above.
	 */
	public static final String CONTENT_TYPE_IMAGE = "image";

	// Comma and new line character
	public static final String COMMA_CHARACTER = ",";
	/**
	 * Carriage return plus line feed, two characters.
	 */
	public static final String NEW_LINE_CHARACTER = "\r\n";

	public static final String EMPTY_CHARACTER = "";

	public static final String DEFAULT_HTTP = "http://";

	public static final String STROKE_CHARACTER = "-";
	
	/**
	 * Articles.getPictureImageUrl passes this to replaceAll, which reads it as a regex; a single
	 * space matches itself literally, so a different value could change what gets replaced.
	 */
	public static final String SPACE_CHARACTER = " ";

	// URL SETTING
	public static final String URL_HOGANDSTAND_WEB = "http://www.matchday.example/ArticleForm.aspx?ID=";
	public static final String URL_FACEBOOK = "https://www.facebook.com/matchdayapp";
	public static final String URL_TWITTER = "https://twitter.com/matchdayapp";
	public static final String URL_WEBSITE_HOGANSTAND_DEFAULT = "www.matchday.example";
	public static final String URL_WEBSITE_HOGANSTAND = "http://"
			+ URL_WEBSITE_HOGANSTAND_DEFAULT;
	/**
	 * Base for the live tracker, articles, fixtures and results URLs, each formed by appending a
	 * path, e.g. base + "/results".
	 */
	public static final String URL_SERVER_HOGANSTAND = "http://api.matchday.example";

	public static final String URL_VISUAL_DESIGN_DEFAULT = "studio.example";
	public static final String URL_VISUAL_DESIGN = "http://www."
			+ URL_VISUAL_DESIGN_DEFAULT;
	public static final String URL_GOOGLE_PLUS = "https://plus.google.com/+matchdayapp/posts";

	/**
	 * Live tracker endpoint, made by joining the server base URL with "/livetracker".
	 */
	public static final String URL_LIVE_TRACKER = URL_SERVER_HOGANSTAND
			+ "/livetracker";
	public static final String USER_TWITTER = "@matchdayapp";

	// Contact form mail
	public static final String MAIL_SERVER = "mail.matchday.example";
	/**
	 * Port is kept as a string, unlike the int connection ports above.
	 */
	public static final String MAIL_SERVER_PORT = "25";
	public static final String MAIL_CONTACT = "contact@matchday.example";
	public static final String MAIL_SUBJECT = "Contact form";

	// Result
	public static final int INVALID_VALUE = -1;

	// Tag For Article
	public static final String HTML_TAG_CHARACTER = "\\<.*?\\>";

	// Article URL
	public static final String URL_ARTICLES_LIST_BY_TYPE = URL_SERVER_HOGANSTAND
			+ "/articles";
	/**
	 * Both built from URL_SERVER_HOGANSTAND by appending a path.
	 */
	public static final String URL_FIXTURES = URL_SERVER_HOGANSTAND + "/fixtures";
	public static final String ULR_RESULTS = URL_SERVER_HOGANSTAND + "/results";
	
	// Path SDcard
	public static final String SDCARD_CACHE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Matchday";

	// Type of Article
	public static final int TYPE_ARTICLE_ALL_TYPE = 0;
	/**
	 * Article type codes 1 to 4 follow TYPE_ARTICLE_ALL_TYPE, which is 0.
	 */
	public static final int TYPE_ARTICLE_TYPE_FOOTBALL = 1;
	public static final int TYPE_ARTICLE_TYPE_HURLING = 2;
	public static final int TYPE_ARTICLE_TYPE_CAMOGIE = 3;
	public static final int TYPE_ARTICLE_TYPE_LADIES = 4;

	public static final String ARTICLE_TITLE = "ARTICLE_TITLE";
	/**
	 * Tab labels, one for each article type plus handball.
	 */
	public static final String ACTIONBAR_TAB_NAME_FOOTBALL = "Football";
	public static final String ACTIONBAR_TAB_NAME_HURLING = "Hurling";
	public static final String ACTIONBAR_TAB_NAME_CAMOGIE = "Camogie";
	public static final String ACTIONBAR_TAB_NAME_LADIES = "Ladies";
	public static final String ACTIONBAR_TAB_NAME_HANDBALL = "Handball";
	/**
	 * Image base URL; URL_IMAGE_THUMB appends "thumbnails/" to it, giving
	 * ".../NewGallery/thumbnails/".
	 */
	public static final String URL_IMAGE_FULL = "http://cdn1.matchday.example/Common/NewGallery/";
	public static final String URL_IMAGE_THUMB = URL_IMAGE_FULL + "thumbnails/";

	/**
	 * Reload intervals in milliseconds: 60000 is one minute and 120000 is two. News reuses the
	 * one-minute value and detail reuses the results value, so changing either source changes them
	 * too.
	 */
	public static final long TIME_RELOAD_1_MINUTE = 60000;
	public static final long TIME_RELOAD_NEWS = TIME_RELOAD_1_MINUTE;
	public static final long TIME_RELOAD_FIXTURES = 120000;
	public static final long TIME_RELOAD_RESULT = 120000;
	public static final long TIME_RELOAD_TRACKER = 0;
	public static final long TIME_RELOAD_DETAIL = TIME_RELOAD_RESULT;

	/**
	 * Status codes are strings, the same type as ResponseError's status code; "0" is the OK value.
	 */
	public static final String STATUS_CODE_1 = "1";
	public static final String STATUS_CODE_2 = "2";
	public static final String STATUS_CODE_3 = "3";
	public static final String STATUS_CODE_9 = "9";
	public static final String STATUS_CODE_OK = "0";
	
	/**
	 * Preference keys, each equal to its own constant name.
	 */
	public static final String PREF_LAST_TIME_UPDATE_NEW = "PREF_LAST_TIME_UPDATE_NEW";
	public static final String PREF_LAST_TIME_UPDATE_RESULT = "PREF_LAST_TIME_UPDATE_RESULT";
	public static final String PREF_LAST_TIME_UPDATE_FIXTURES = "PREF_LAST_TIME_UPDATE_FIXTURES";
	public static final String PREF_LAST_TIME_UPDATE_TRACKER = "PREF_LAST_TIME_UPDATE_TRACKER";
	public static final String PREF_LAST_TIME_UPDATE_DETAIL = "PREF_LAST_TIME_UPDATE_DETAIL";
	public static final String PREF_IS_SHOW_SPLASH = "PREF_IS_SHOW_SPLASH";
	
	public static String EX_FLAG_STARTED_OTHER_ACTIVITY = "EX_FLAG_STARTED_OTHER_ACTIVITY";
	
	public static final int TIME_HIDE_CLICKABLE_FOR_VIEW = 500;
}
