/*
 * Checked exception with no fields; AbstractHttpTask throws it when no network is active.
 */
package com.belsalio.hoganstand.exception;

public class NoNetworkException extends Exception {

	private static final long serialVersionUID = 1L;
}
