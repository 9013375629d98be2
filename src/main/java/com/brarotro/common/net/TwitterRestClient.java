/*
 * Hands every caller the same AsyncHttpClient, created when the class loads.
 */
package com.brarotro.common.net;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 共用的异步网络客户端
 */
public class TwitterRestClient {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getClient() {
		return client;
	}
}
