/*
 * Wraps an asynchronous HTTP client with a 30-second timeout. addParams builds up parameters that
 * post sends and get ignores, and one shared handler passes each response to the caller's
 * callback.
 */
package com.calrafen.httpmodule.http;

import com.calrafen.httpmodule.httpinterface.IHttpCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class HttpClient  {
	private AsyncHttpClient client; 
	private RequestParams params;//请求参数
	private JsonHandler handler;//异步http请求回调函数
	private IHttpCallBack callback;//自定义http回调接口
	
	public HttpClient(){
		client = new AsyncHttpClient();
		client.setTimeout(30000);//设置超时时间30s
		params = new RequestParams();
		handler = new JsonHandler();
	}
	
	/**
	 * 添加post参数
	 * @param key
	 * @param value
	 */
	public HttpClient addParams(String key, Object value){
		
		// Null keys or values are dropped rather than stored, and returning this lets calls chain.
		if(null != key && null != value){
			params.put(key, value);
		}
		return this;
	}
	
	/**
	 * 异步http get请求
	 * @param url
	 * @param callback
	 */
	public void get(String url, IHttpCallBack callback) {
		this.callback = callback;
		// With a null callback no request is sent, so a response never reaches a null listener.
		if(null != this.callback){
			client.get(url, handler);
		}
	}

	/**
	 * 异步http post请求
	 * @param url
	 * @param callback
	 */
	public void post(String url, IHttpCallBack callback) {
		this.callback = callback;
		if(null != this.callback){
			client.post(url, params, handler);
		}
	}

	private class JsonHandler extends DataAsyncHttpResponseHandler{ 

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseString, Throwable throwable) {
			// The callback field is read only when the response arrives, so each response goes to
			// the callback set by the most recent get or post on this instance.
			callback.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			callback.onSuccess(statusCode, headers, response);			
		} 
	} 

}
