package com.calrafen.httpmodule.httpinterface;

import org.apache.http.Header;

/**
 * Implemented by users of HttpClient. Response bodies arrive as raw bytes, not decoded text or
 * JSON.
 */
public interface IHttpCallBack {

	/**
	 * if the request succeeds, this method is called
	 * @param statusCode  http status response code for request
	 * @param headers  the headers of the HTTP response
	 * @param response  the body of the HTTP response from the server
	 */
	void onSuccess(int statusCode, Header[] headers, byte[] response);

	/**
	 * if the request fail, this method is called
	 * @param statusCode  http status response code for request
	 * @param headers  the headers of the HTTP response
	 * @param response  the response body, if any
	 * @param error  the underlying cause of the failure
	 */
	void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error);
}
