/*
 * Result codes the client assigns itself, as strings with a Chinese message: "0" means success,
 * which HttpAsyncTask checks, and "-1" to "-10" name local failures such as no network ("-2") or a
 * parse error ("-10").
 */
package com.talmetor.client.http;

public enum ResponseResultError {

	HTTP_SUC("0", "获取数据成功"),
	HTTP_GET_DATA_FAIL("-1", "获取数据失败"),
	HTTP_NO_NETWORK("-2", "连接网络失败"),
	HTTP_CONNECTION_TIME_OUT("-3", "网络连接超时"),
	HTTP_SCONNECTION_TIME_OUT("-4", "连接服务器超时"),
	HTTP_CONNECT_SERVICE_FAIL("-5", "连接服务器失败"),
	HTTP_UNSUPPORT_ENCODING("-6", "字符编码异常"),
	HTTP_HOSTCONNECT("-7", "连接服务器失败"),
	HTTP_SCOKET("-8", "连接服务器失败"),
	HTTP_ERROR("-9", "未知异常"),
	PARSE_DATA_FAILED("-10", "数据解析异常");

	private String code;
	private String message;


	private ResponseResultError() {
	}

	private ResponseResultError(String code, String message) {
		this.code = code;
		this.message = message;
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
