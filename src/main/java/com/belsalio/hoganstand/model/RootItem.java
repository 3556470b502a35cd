package com.belsalio.hoganstand.model;

import java.io.Serializable;

/**
 * Base of the model items: an id and a name.
 */
public class RootItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mId;

	private String mName;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}
}
