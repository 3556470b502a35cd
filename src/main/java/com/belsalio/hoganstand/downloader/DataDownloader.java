/*
 * Runs one batch of network downloads at a time and keeps the downloaded articles, results,
 * fixtures, live tracker and article detail for later reads. Each start method takes the lock on
 * mRequestLoading, does nothing while the pending mask is above zero, and otherwise calls the
 * listener's onLoadingStart, sets the bits for its requests and launches an async task. Each task
 * callback stores its data on HAS_DATA, records the error on ERROR, then clears its own bit under
 * the same lock. When the mask reaches zero, finishLoading passes any error to onLoadingFinish.
 * The all-articles batch loads its five lists one after another, each callback starting the next
 * pending type.
 */
package com.belsalio.hoganstand.downloader;

import android.content.Context;
import android.util.SparseArray;

import com.belsalio.hoganstand.listener.DownloaderDataListener;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.model.LiveTracker;
import com.belsalio.hoganstand.model.ResponseError;
import com.belsalio.hoganstand.model.ResultCode;
import com.belsalio.hoganstand.model.ResultsAndFixtures;
import com.belsalio.hoganstand.params.ArticlesListByTypeParams;
import com.belsalio.hoganstand.request.AbstractHttpRequest;
import com.belsalio.hoganstand.request.ArticlesDetailRequest;
import com.belsalio.hoganstand.request.ArticlesRequest;
import com.belsalio.hoganstand.request.FixturesRequest;
import com.belsalio.hoganstand.request.LiveTrackerRequest;
import com.belsalio.hoganstand.request.ResultRequest;
import com.belsalio.hoganstand.task.ArticlesDetailTask;
import com.belsalio.hoganstand.task.ArticlesTask;
import com.belsalio.hoganstand.task.FixturesTask;
import com.belsalio.hoganstand.task.IDataEventHandler;
import com.belsalio.hoganstand.task.LiveTrackerTask;
import com.belsalio.hoganstand.task.ResultsTask;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.LogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DataDownloader {
		
	/**
	 * Each request code is a distinct bit, so several pending requests can share one int mask; the
	 * five list codes 0x01 to 0x10 together make 0x1F.
	 */
	public static final int REQUEST_CODE_LOAD_ARTICLES_LIST_ALL_TYPE =	0x01;
	public static final int REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_1 = 		0x02;
	public static final int REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_2 = 	0x04;
	public static final int REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_3 = 	0x08;
	public static final int REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_4 = 	0x10;
	public static final int REQUEST_CODE_LOAD_ARTICLES_DETAIL =			0x100;
	public static final int REQUEST_CODE_LOAD_LIVE_TRACKER =				0x20;
	public static final int REQUEST_CODE_LOAD_RESULTS =					0x40;
	public static final int REQUEST_CODE_LOAD_FIXTURES =					0x80;
		

	public static final String TAG = "DataDownloader";
	/**
	 * There is one shared instance, so every caller sees the same cache and pending mask.
	 */
	private static DataDownloader mInstance;
	private DownloaderDataListener mListener;
	// bit mask of the REQUEST_CODE_* requests still pending
	private AtomicInteger mRequestLoading = new AtomicInteger();
	private Context mContext;
	/**
	 * Holds the error for the batch under way. List, detail, tracker and results callbacks
	 * overwrite it, while the fixtures callback sets it only when none is held; finishLoading
	 * hands it over and clears it.
	 */
	private ResponseError mResponseError;
	
	/**
	 * Keyed by article type constant. Entries survive across batches and are replaced only when a
	 * list of that type arrives with HAS_DATA and a non-null result.
	 */
	private SparseArray<List<Articles> > mMapArticles;
	private ResultsAndFixtures mResults;
	private ResultsAndFixtures mFixtures;
	private LiveTracker mLiveTracker;
	private Articles mArticlesDetail;
	
	/**
	 * The context is kept only from the first call. Each call replaces the listener, so only the
	 * latest caller receives start and finish callbacks.
	 */
	public static synchronized DataDownloader getInstance(DownloaderDataListener listener, Context context)
	{
		if (mInstance == null)
		{
			mInstance = new DataDownloader(context);
		}
		mInstance.mListener = listener;
		return mInstance;
	}

	private DataDownloader(Context context)
	{	
		mContext = context;
		mMapArticles = new SparseArray<List<Articles> >();
	}
	
	public void startLoadAllArticles()
	{
		// The same lock guards every callback, so this check-and-set cannot interleave with a
		// completion clearing bits.
		synchronized (mRequestLoading)
		{
			if (mRequestLoading.get() <= 0)
			{
				if (mListener != null)
				{
					mListener.onLoadingStart();
				}
				// All five list bits are set but only the all-type list is requested here. The
				// rest are chained through loadNextArticles. Example: after the all-type list
				// returns, the mask goes from 0x1F to 0x1E, and football (0x02) is loaded next.
				mRequestLoading.set(REQUEST_CODE_LOAD_ARTICLES_LIST_ALL_TYPE | REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_1
						| REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_2 | REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_3 | REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_4);
				loadArticleListByType(Constants.TYPE_ARTICLE_ALL_TYPE);
			}
		}
	}
	
	public void startLoadArticles(int type)
	{
		synchronized (mRequestLoading)
		{
			if (mRequestLoading.get() <= 0)
			{
				if (mListener != null)
				{
					mListener.onLoadingStart();
				}
				// For a type outside the five handled in getRequestLoadingByType, the mask is set
				// to Constants.INVALID_VALUE.
				mRequestLoading.set(getRequestLoadingByType(type));
				loadArticleListByType(type);
			}
		}
	}
	
	public void startLoadArticlesDetail(String articleId)
	{
		synchronized (mRequestLoading)
		{
			if (mRequestLoading.get() <= 0)
			{
				if (mListener != null)
				{
					mListener.onLoadingStart();
				}
				mRequestLoading.set(REQUEST_CODE_LOAD_ARTICLES_DETAIL);
				loadArticlesDetail(articleId);
			}
		}
	}
	
	public void startLoadFixtures()
	{
		synchronized (mRequestLoading)
		{
			if (mRequestLoading.get() <= 0)
			{
				if (mListener != null)
				{
					mListener.onLoadingStart();
				}
				mRequestLoading.set(REQUEST_CODE_LOAD_FIXTURES);
				loadFixtures();
			}
		}
	}
	
	public void startLoadLiveTracker()
	{
		synchronized (mRequestLoading)
		{
			if (mRequestLoading.get() <= 0)
			{
				if (mListener != null)
				{
					mListener.onLoadingStart();
				}
				mRequestLoading.set(REQUEST_CODE_LOAD_LIVE_TRACKER);
				loadLiveTracker();
			}
		}
	}
	
	public void startLoadResutls()
	{
		synchronized (mRequestLoading)
		{
			if (mRequestLoading.get() <= 0)
			{
				if (mListener != null)
				{
					mListener.onLoadingStart();
				}
				mRequestLoading.set(REQUEST_CODE_LOAD_RESULTS);
				loadResults();
			}
		}
	}
	
	private void loadArticleListByType(final int type)
	{
		ArticlesListByTypeParams params = new ArticlesListByTypeParams();
		// Only types above the all-type constant send their number as the request type; for the
		// all-type list the request type is left unset.
		if (type > Constants.TYPE_ARTICLE_ALL_TYPE)
		{
			params.setReqType(String.valueOf(type));
		}
		ArticlesTask task = new ArticlesTask(mContext, new IDataEventHandler<List<Articles> >() {
			@Override
			public void onNotifyData(List<Articles> result, AbstractHttpRequest httpRequest) {
				if (mRequestLoading != null && httpRequest != null)
				{
					synchronized (mRequestLoading)
					{
						LogUtils.logError(TAG, "finish load articles list: " + httpRequest.getResultCode());
						// Only HAS_DATA stores data and ERROR records the error. Any other code
						// just clears the bit. A failed list keeps the previous list for that type
						// in the map.
						if (httpRequest.getResultCode() == ResultCode.HAS_DATA)
						{
							if (result != null)
							{
								mMapArticles.put(type, result);
							}
						}
						else if (httpRequest.getResultCode() == ResultCode.ERROR)
						{
							mResponseError = httpRequest.getResponseError();
						}
						// Clears only this type's bit, for example 0x04 for hurling, so the other
						// pending lists stay marked.
						mRequestLoading.set(mRequestLoading.get() & ~getRequestLoadingByType(type));
						if (isFinishLoading())
						{
							finishLoading();
						}
						else
						{
							// Bits remain here only during an all-articles batch, so this starts
							// exactly one further list request per completion, keeping the list
							// downloads sequential.
							loadNextArticles();
						}
					}
				}
			}
		}, new ArticlesRequest(params, Constants.TIME_RELOAD_NEWS));
		CommonUtils.executeAsyTask(task);
	}
	
	private void loadArticlesDetail(String id)
	{
		ArticlesDetailTask task = new ArticlesDetailTask(mContext, new IDataEventHandler<Articles>() {
			@Override
			public void onNotifyData(Articles result, AbstractHttpRequest httpRequest) {
				if (mRequestLoading != null && httpRequest != null)
				{
					synchronized (mRequestLoading)
					{
						LogUtils.logError(TAG, "finish load articles detail: " + httpRequest.getResultCode());
						// Cleared before the result code is checked, so after a failed or empty
						// response getArticlesDetail returns null rather than the previous
						// article.
						if (mArticlesDetail != null)
						{
							mArticlesDetail = null;
						}
						if (httpRequest.getResultCode() == ResultCode.HAS_DATA)
						{
							if (result != null)
							{
								setArticlesDetail(result);
							}
						}
						else if (httpRequest.getResultCode() == ResultCode.ERROR)
						{
							mResponseError = httpRequest.getResponseError();
						}
						// Only the detail bit is cleared. Since a detail batch sets no other bits,
						// this always reaches finishLoading.
						mRequestLoading.set(mRequestLoading.get() & ~REQUEST_CODE_LOAD_ARTICLES_DETAIL);
						if (isFinishLoading())
						{
							finishLoading();
						}
					}
				}
			}
		
		}, new ArticlesDetailRequest(id, Constants.TIME_RELOAD_DETAIL));
		CommonUtils.executeAsyTask(task);
	}
	
	private void loadLiveTracker()
	{
		LiveTrackerTask task = new LiveTrackerTask(mContext, new IDataEventHandler<LiveTracker>() {
			@Override
			public void onNotifyData(LiveTracker result, AbstractHttpRequest httpRequest) {
				if (mRequestLoading != null && httpRequest != null)
				{
					synchronized (mRequestLoading)
					{
						LogUtils.logError(TAG, "finish load live tracker: " + httpRequest.getResultCode());
						// The previous tracker is dropped first, so a failed load leaves null
						// rather than stale tracker data.
						if (mLiveTracker != null)
						{
							mLiveTracker = null;
						}
						if (httpRequest.getResultCode() == ResultCode.HAS_DATA)
						{
							if (result != null)
							{
								setLiveTracker(result);
							}
						}
						else if (httpRequest.getResultCode() == ResultCode.ERROR)
						{
							mResponseError = httpRequest.getResponseError();
						}
						mRequestLoading.set(mRequestLoading.get() & ~REQUEST_CODE_LOAD_LIVE_TRACKER);
						if (isFinishLoading())
						{
							finishLoading();
						}
					}
				}
			}
		
		}, new LiveTrackerRequest(Constants.TIME_RELOAD_TRACKER));
		CommonUtils.executeAsyTask(task);
	}
	
	private void loadResults()
	{
		ResultsTask task = new ResultsTask(mContext, new IDataEventHandler<ResultsAndFixtures>() {
			@Override
			public void onNotifyData(ResultsAndFixtures result, AbstractHttpRequest httpRequest) {
				if (mRequestLoading != null && httpRequest != null)
				{
					synchronized (mRequestLoading)
					{
						LogUtils.logError(TAG, "finish load result: " + httpRequest.getResultCode());
						// Dropping old results before checking the code means the getter returns
						// null after any non-HAS_DATA response.
						if (mResults != null)
						{
							mResults = null;
						}
						if (httpRequest.getResultCode() == ResultCode.HAS_DATA)
						{
							if (result != null)
							{
								setResults(result);
							}
						}
						else if (httpRequest.getResultCode() == ResultCode.ERROR)
						{
							mResponseError = httpRequest.getResponseError();
						}
						mRequestLoading.set(mRequestLoading.get() & ~REQUEST_CODE_LOAD_RESULTS);
						if (isFinishLoading())
						{
							finishLoading();
						}
					}
				}
			}
		
		}, new ResultRequest(Constants.TIME_RELOAD_RESULT));
		CommonUtils.executeAsyTask(task);
	}
	
	private void loadFixtures()
	{
		FixturesTask task = new FixturesTask(mContext, new IDataEventHandler<ResultsAndFixtures>() {
			@Override
			public void onNotifyData(ResultsAndFixtures result, AbstractHttpRequest httpRequest) {
				if (mRequestLoading != null && httpRequest != null)
				{
					synchronized (mRequestLoading)
					{
						LogUtils.logError(TAG, "finish load message version of server : " + httpRequest.getResultCode());
						// Old fixtures are dropped first, as in the other single-request loaders,
						// so only a fresh HAS_DATA response repopulates them.
						if (mFixtures != null)
						{
							mFixtures = null;
						}
						if (httpRequest.getResultCode() == ResultCode.HAS_DATA)
						{
							if (result != null)
							{
								setFixtures(result);
							}
						}
						else if (httpRequest.getResultCode() == ResultCode.ERROR)
						{
							// Unlike the other callbacks, this keeps an error already recorded in
							// the batch instead of replacing it.
							if (mResponseError == null)
							{
								mResponseError = httpRequest.getResponseError();
							}
						}
						mRequestLoading.set(mRequestLoading.get() & ~REQUEST_CODE_LOAD_FIXTURES);
						if (isFinishLoading())
						{
							finishLoading();
						}
					}
				}
			}
			
		}, new FixturesRequest(Constants.TIME_RELOAD_FIXTURES));
		CommonUtils.executeAsyTask(task);
	}
	
	/**
	 * True only when no request bit is pending; start methods use the same zero test before
	 * beginning a batch.
	 */
	public boolean isFinishLoading()
	{
		boolean result = false;
		if (mRequestLoading != null && mRequestLoading.get() == 0)
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * The mask and error are reset before the listener receives the batch's error, or null. The
	 * reset lets the next start call proceed, even from the listener, and keeps the old error from
	 * leaking into it.
	 */
	private void finishLoading()
	{
		// The error is copied before the fields are reset, because the listener call comes after
		// the reset.
		ResponseError responseError = mResponseError;
		mRequestLoading.set(0);
		mResponseError = null;
		if (mListener != null)
		{
			mListener.onLoadingFinish(responseError);
		}
	}
	
	//get set
	public SparseArray<List<Articles> > getListArticles() {
		// Returns the map itself, so callers see later updates and any change they make reaches
		// the cache.
		return mMapArticles;
	}
	
	public ResultsAndFixtures getResults() {
		return mResults;
	}

	/**
	 * The setters are also what the task callbacks use to store fresh data, so values set here are
	 * replaced by the next successful load.
	 */
	public void setResults(ResultsAndFixtures results) {
		this.mResults = results;
	}

	public ResultsAndFixtures getFixtures() {
		return mFixtures;
	}

	public void setFixtures(ResultsAndFixtures fixtures) {
		this.mFixtures = fixtures;
	}

	public LiveTracker getLiveTracker() {
		return mLiveTracker;
	}

	public void setLiveTracker(LiveTracker liveTracker) {
		this.mLiveTracker = liveTracker;
	}

	public Articles getArticlesDetail() {
		return mArticlesDetail;
	}

	public void setArticlesDetail(Articles articlesDetail) {
		this.mArticlesDetail = articlesDetail;
	}
	
	//private
	private void loadNextArticles()
	{
		if (mRequestLoading != null)
		{
			// Checks bits in fixed order, all-type, football, hurling, camogie, ladies, and starts
			// only the first pending one. Example: mask 0x18 loads camogie, and ladies follows
			// when camogie's callback clears 0x08.
			int requestCode = mRequestLoading.get();
			if ((requestCode & REQUEST_CODE_LOAD_ARTICLES_LIST_ALL_TYPE) == REQUEST_CODE_LOAD_ARTICLES_LIST_ALL_TYPE)
			{
				loadArticleListByType(Constants.TYPE_ARTICLE_ALL_TYPE);
			}
			else if ((requestCode & REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_1) == REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_1)
			{
				loadArticleListByType(Constants.TYPE_ARTICLE_TYPE_FOOTBALL);
			}
			else if ((requestCode & REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_2) == REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_2)
			{
				loadArticleListByType(Constants.TYPE_ARTICLE_TYPE_HURLING);
			}
			else if ((requestCode & REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_3) == REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_3)
			{
				loadArticleListByType(Constants.TYPE_ARTICLE_TYPE_CAMOGIE);
			}
			else if ((requestCode & REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_4) == REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_4)
			{
				loadArticleListByType(Constants.TYPE_ARTICLE_TYPE_LADIES);
			}
		}
	}
	
	private int getRequestLoadingByType(int type)
	{
		// Maps an article type to its request bit; types not listed in the switch return
		// Constants.INVALID_VALUE.
		int result = Constants.INVALID_VALUE;
		switch (type)
		{
			case Constants.TYPE_ARTICLE_ALL_TYPE:
				result =  REQUEST_CODE_LOAD_ARTICLES_LIST_ALL_TYPE;
				break;
				
			case Constants.TYPE_ARTICLE_TYPE_FOOTBALL:
				result =  REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_1;
				break;
				
			case Constants.TYPE_ARTICLE_TYPE_HURLING:
				result =  REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_2;
				break;
				
			case Constants.TYPE_ARTICLE_TYPE_CAMOGIE:
				result =  REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_3;
				break;
				
			case Constants.TYPE_ARTICLE_TYPE_LADIES:
				result =  REQUEST_CODE_LOAD_ARTICLES_LIST_TYPE_4;
				break;
		}
		return result;
	}
}
