/*
 * A response whose info payload is a plain String, held in a public field with no accessors.
 */
package com.talmetor.client.action.login.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

public class VerificateReult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String info;

}
