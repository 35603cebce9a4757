/*
 * Volley string request that sends a fixed body along with a caller-supplied header map.
 * UpdateManager uses it to POST an empty JSON object, with the update parameters carried as
 * headers. The response bytes are decoded with the charset named in the response headers and
 * passed to the listener unchanged.
 */
package com.brivovan.update;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PostStringRequest extends StringRequest {
	
	private Map<String,String> responseHeaders;
	/**
	 * getHeaders returns this same map, not a copy.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private String body;


	public PostStringRequest(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);	
	}
	
	public PostStringRequest(int method, String url,String requestBody,
			 Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(method, url, listener, errorListener);
		this.body = requestBody;
		clearHeaders();
	}
	
	public void clearHeaders(){
		headers.clear();
	}
	public void addHeaders(Map<String,String> headers){
		// putAll means a key added again replaces its earlier value.
		this.headers.putAll(headers);
	}

	@Override
	public byte[] getBody(){
		// String.getBytes without arguments uses the platform default charset.
		return this.body.getBytes();
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}
	
	/**
	 * Subclasses must implement this to parse the raw network response
	 * and return an appropriate response type. This method will be
	 * called from a worker thread.  The response will not be delivered
	 * if you return null.
	 * @param response Response from the network
	 * @return The parsed response, or null in the case of an error
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
            // HttpHeaderParser.parseCharset reads the charset from Content-Type and falls back to
            // ISO-8859-1 when none is given. An unsupported charset name drops to the
            // default-charset decode below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            responseHeaders = response.headers;
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
		// The cache entry is built from the response headers, so Volley's cache follows the
		// server's caching headers.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
