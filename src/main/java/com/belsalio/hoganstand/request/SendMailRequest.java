/*
 * Carries the four contact form fields and builds the localized message body from string
 * resources. It fills the base request's hooks with null: there is no target URL, no parsed result
 * and no last-update key. As a result, parseData would skip the preference write. The time cache
 * is fixed at 0. The Context is needed only by getBody, to resolve the label resources.
 */
package com.belsalio.hoganstand.request;

import android.content.Context;

import com.belsalio.hoganstand.model.Constants;
import com.garvezo.hoganstand.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMailRequest extends AbstractHttpRequest<Void, Boolean> {
	private String mName;
	private String mEmail;
	private String mPhone;
	private String mMsg;
	/**
	 * Must be non-null before getBody is called, because formatString reads resources through it.
	 */
	private Context context;

	public SendMailRequest(String pName, String pEmail, String pPhone, String msg, Context context) {
		super(null, 0);
		this.context = context;
		setName(pName);
		setEmail(pEmail);
		setPhone(pPhone);
		setMsg(msg);
	}

	@Override
	public String getTargetUrl() {
		return null;
	}

	@Override
	protected Boolean readJSON(JSONObject pJsonObject) throws JSONException, IOException {
		return null;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	/**
	 * Builds four labelled lines, name, email, phone and message in that order, joined by
	 * NEW_LINE_CHARACTER with no separator after the last one.
	 */
	public String getBody() {
		StringBuilder body = new StringBuilder();
		body.append(formatString(getName(), R.string.message_from));
		body.append(Constants.NEW_LINE_CHARACTER);
		body.append(formatString(getEmail(), R.string.email));
		body.append(Constants.NEW_LINE_CHARACTER);
		body.append(formatString(getPhone(), R.string.phone_number));
		body.append(Constants.NEW_LINE_CHARACTER);
		body.append(formatString(getMsg(), R.string.message));
		
		return body.toString();
	}
	
	private String formatString(String strEdt, int resId) {
		// The resource text is the format pattern and the field is its only argument; if the
		// pattern uses %s, a null field comes out as the text "null".
		return String.format(context.getText(resId).toString(), strEdt);
	}
	
	@Override
	protected String getKeySaveLastTimeUpdate() {
		// Null makes the base parseData skip writing a last-update time.
		return null;
	}
}
