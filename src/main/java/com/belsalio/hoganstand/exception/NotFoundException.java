/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.belsalio.hoganstand.exception;

public class NotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
}
