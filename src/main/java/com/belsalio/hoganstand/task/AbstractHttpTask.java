/*
 * Runs one request on an AsyncTask. doInBackground reads the SQLite cache entry for the request's
 * URL, uses it while it is still fresh, and otherwise fetches the URL over HTTP. In both cases it
 * records the outcome as the request's result code and error. onPostExecute then passes the result
 * and the request to the handler. The task's params are never read.
 */
package com.belsalio.hoganstand.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.dao.DataInfo;
import com.belsalio.hoganstand.exception.NoNetworkException;
import com.belsalio.hoganstand.model.ResponseError;
import com.belsalio.hoganstand.model.ResultCode;
import com.belsalio.hoganstand.request.AbstractHttpRequest;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.ServerConnectionUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Loads a request's data in the background: from the SQLite cache while its body is younger than
 * the request's cache time, else from the server. The result and the request go to the handler on
 * the main thread.
 */
public abstract class AbstractHttpTask<TParams, TResult> extends AsyncTask<TParams, Void, TResult> {

	protected Context mContext;
	protected IDataEventHandler<TResult> mHandler;
	protected AbstractHttpRequest<?, TResult> mRequest;

	public AbstractHttpTask(Context context, IDataEventHandler<TResult> handler,
			AbstractHttpRequest<?, TResult> request) {
		mContext = context;
		mHandler = handler;
		mRequest = request;
	}

	@Override
	protected TResult doInBackground(TParams... params) {
		TResult result = null;
		try {
			String url = mRequest.getTargetUrl();
			DataInfo cache = HoganStandApplication.getDataInfo(url);
			// A time that is not a number throws NumberFormatException, which the catch below
			// turns into a response error.
			long cacheTime = cache != null ? Long.parseLong(cache.getTime()) : 0;
			// Cached data stored at time T, with a request cache time of C, is checked by passing
			// T+C to isNeedLoadData; a missing entry always goes to the network.
			if (cache != null && !CommonUtils.isNeedLoadData(cacheTime + mRequest.getTimeCache())) {
				result = mRequest.parseData(cache.getData(), cacheTime);
			} else {
				ConnectivityManager connMgr = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network no request is attempted; the exception ends up as the
				// request's error.
				if (connMgr.getActiveNetworkInfo() == null) {
					throw new NoNetworkException();
				}
				HttpResponse response = ServerConnectionUtils.performGet(url, null, null,
						mRequest.getHeader());
				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					result = mRequest.inputStreamToData(response.getEntity().getContent());
				} else {
					// A non-200 status leaves result null and only records the status on the
					// request.
					mRequest.setErrorMsgCode(status);
				}
			}
		} catch (Exception e) {
			ResponseError error = new ResponseError();
			error.setmMessage(e.toString());
			mRequest.setResponseError(error);
		}
		// An error takes priority over any result; otherwise a null result means NO_DATA.
		if (mRequest.getResponseError() != null) {
			mRequest.setResultCode(ResultCode.ERROR);
		} else {
			mRequest.setResultCode(result != null ? ResultCode.HAS_DATA : ResultCode.NO_DATA);
		}
		return result;
	}

	@Override
	protected void onPostExecute(TResult result) {
		// Without a handler the result is dropped.
		if (mHandler != null) {
			mHandler.onNotifyData(result, mRequest);
		}
	}
}
