/*
 * Wraps a DefaultHttpClient that the constructor configures once; execute hands each request
 * straight to it, and close shuts down its connection manager.
 */
package com.brarotro.common.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Apache HttpClient with the user agent and timeouts of this app.
 */
public final class AndroidHttpClient {
	/**
	 * In milliseconds: 20 * 1000 gives 20 seconds, used both for connecting and for waiting on
	 * socket reads.
	 */
	private static final int TIMEOUT = 20 * 1000;
	private final DefaultHttpClient delegate;

	private AndroidHttpClient(String userAgent) {
		delegate = new DefaultHttpClient();
		HttpParams params = delegate.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// A null or empty agent keeps HttpClient's own default.
		if (!TextUtils.isEmpty(userAgent)) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
	}

	/**
	 * The context is not used; every call builds a separate client.
	 */
	public static AndroidHttpClient newInstance(String userAgent, Context context) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}
}
