package com.belsalio.hoganstand.task;

import com.belsalio.hoganstand.request.AbstractHttpRequest;

/**
 * Receives a task's result, with the request that carries its result code and error, on the
 * main thread.
 */
public interface IDataEventHandler<T> {

	void onNotifyData(T data, AbstractHttpRequest request);
}
