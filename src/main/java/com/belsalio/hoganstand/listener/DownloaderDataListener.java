/*
 * Callbacks for a download: one at start, one at finish with its error result.
 */
package com.belsalio.hoganstand.listener;

import com.belsalio.hoganstand.model.ResponseError;

public interface DownloaderDataListener {

	void onLoadingStart();

	void onLoadingFinish(ResponseError data);
}
