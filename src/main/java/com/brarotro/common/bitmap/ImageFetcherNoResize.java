package com.brarotro.common.bitmap;

import android.app.Activity;

/**
 * Loads images at their own size; ImageFetcher already does not resize.
 */
public class ImageFetcherNoResize extends ImageFetcher {

	public ImageFetcherNoResize(Activity activity) {
		super();
	}
}
