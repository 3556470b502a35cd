/*
 * Integer result codes: 0 for no data, 1 for data, 3 for an error.
 */
package com.belsalio.hoganstand.model;

public class ResultCode {
	public static final int NO_DATA = 0;
    public static final int HAS_DATA = 1;
    public static final int ERROR = 3;
}
