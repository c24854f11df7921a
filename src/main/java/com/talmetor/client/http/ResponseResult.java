/*
 * Holds the code and message of a reply as plain strings, filled either through the setters or
 * from a ResponseResultError for errors raised on the client side.
 */
package com.talmetor.client.http;

import java.io.Serializable;

/**
 * Base of every server reply: {"code":"0","message":"..."}; code "0" is success, local errors are
 * the negative codes of ResponseResultError.
 */
public class ResponseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

	public ResponseResult() {
	}

	public ResponseResult(ResponseResultError error) {
		this.code = error.getCode();
		this.message = error.getMessage();
	}

	/**
	 * Only the code is set here; the message stays null.
	 */
	public ResponseResult(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
