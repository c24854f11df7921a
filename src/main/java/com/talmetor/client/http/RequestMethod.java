/*
 * A plain enum of three constants carrying no data; callers compare against them to pick a sending
 * style.
 */
package com.talmetor.client.http;

/**
 * How an ApiType is sent: form POST, GET with a query string, or multipart POST with files.
 */
public enum RequestMethod {
	POST, GET, FILE
}
