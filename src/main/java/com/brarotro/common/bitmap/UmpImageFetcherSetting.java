/*
 * Hands out image fetchers for one activity; every call builds a new ImageFetcher or
 * ImageFetcherNoResize, so fetchers share no state through this class.
 */
package com.brarotro.common.bitmap;

import android.app.Activity;
import android.content.Context;

public class UmpImageFetcherSetting {
	private final static String IMAGE_CACHE_DIR = "images";
	private Activity activity;
	
	public static ImageFetcher getImageFetcher(Context activity) {
		return new ImageFetcher();
	}
	
	public ImageFetcherNoResize getImageFetcherNoResize() {
		// Passes on the activity given to the constructor, which is stored unchanged.
		return new ImageFetcherNoResize(activity);
	}
	
	public ImageFetcher getImageFetcher(int imageWidth, int height){
		return new ImageFetcher();
	}
	
	public ImageFetcher getImageFetcher() {
		return getImageFetcher(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public UmpImageFetcherSetting(Activity activity) {
		this.activity = activity;
	}
}
