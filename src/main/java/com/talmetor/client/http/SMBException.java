/*
 * Checked exception that wraps another exception, tags it with a ResponseResultError category, and
 * writes the cause to SMBLog as soon as it is constructed.
 */
package com.talmetor.client.http;

import com.talmetor.client.util.SMBLog;

public class SMBException extends Exception{

	private static final String TAG = "SMBException";
	
	private static final long serialVersionUID = 8740567601464736005L;

	/**
	 * Stays HTTP_ERROR when the single-argument constructor is used.
	 */
	private ResponseResultError resultError = ResponseResultError.HTTP_ERROR;

	public SMBException(ResponseResultError resultError , Exception e) {
		super(e);
		this.resultError = resultError;
		printError(e);
	}
	
	public SMBException(Exception e) {
		super(e);
		printError(e);
	}

	public ResponseResultError getResultError() {
		return resultError;
	}

	public void setResultError(ResponseResultError resultError) {
		this.resultError = resultError;
	}
	
	private void printError(Exception e){
		SMBLog.e(TAG, e);
	}
	
}
