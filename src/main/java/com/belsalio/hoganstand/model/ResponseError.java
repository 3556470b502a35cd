/*
 * Status code and message of a server response, reported through
 * DownloaderDataListener.onLoadingFinish; the status code is a string, like the Constants status
 * values.
 */
package com.belsalio.hoganstand.model;

public class ResponseError extends RootItem {

	private static final long serialVersionUID = 1L;

	private String StatusCode;

	private String mMessage;

	public String getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}

	public String getmMessage() {
		return mMessage;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}
}
