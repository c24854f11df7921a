/*
 * Splits an Alipay answer string into its three brace-wrapped fields. parseResult must run before
 * the public fields are read; until then they stay null.
 */
package com.talmetor.client.pay.alipay;

/**
 * The answer of the Alipay client: resultStatus={9000};memo={...};result={...}. 9000 is paid,
 * 8000 in progress, 4000 failed, 6001 cancelled by the user.
 */
public class Result {

	private final String rawResult;

	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		resultStatus = value("resultStatus");
		memo = value("memo");
		result = value("result");
	}

	private String value(String key) {
		if (rawResult == null) {
			return "";
		}
		String start = key + "={";
		int begin = rawResult.indexOf(start);
		if (begin < 0) {
			return "";
		}
		begin += start.length();
		int end = rawResult.indexOf("}", begin);
		// The result field can itself contain braces, so it runs to the last "}" of the string.
		// For example, "resultStatus={9000};memo={};result={a={b}}" gives "a={b}".
		if (key.equals("result")) {
			end = rawResult.lastIndexOf("}");
		}
		return end < begin ? "" : rawResult.substring(begin, end);
	}
}
