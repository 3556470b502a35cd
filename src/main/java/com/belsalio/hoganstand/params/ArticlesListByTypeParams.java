/*
 * Holds the one request value that ArticlesRequest hands to the base request as its parameter
 * object.
 */
package com.belsalio.hoganstand.params;

public class ArticlesListByTypeParams {

	private String Type;

	public ArticlesListByTypeParams() {

	}

	public ArticlesListByTypeParams(String pType) {
		super();
		Type = pType;
	}

	public String getReqType() {
		return Type;
	}

	public void setReqType(String reqType) {
		this.Type = reqType;
	}
}
