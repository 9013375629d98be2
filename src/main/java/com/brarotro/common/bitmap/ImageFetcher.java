/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader instance, with
 * display options picked by a stored loading-image id.
 */
package com.brarotro.common.bitmap;

import android.widget.ImageView;

import com.brarotro.common.activity.BaseActivityManage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFetcher {
	
	/**
	 * Passed to BaseActivityManage.getOptions for every load; it stays 0 until setLoadingImage is
	 * called.
	 */
	private int id;
	
	public void loadImage(String url, ImageView imageView){
		// 相对路径补全为资源服务器地址
		if (url != null && !url.startsWith("http")) url = "https://static.example/res/r/bsm" + url;
		ImageLoader.getInstance()
					.displayImage(url,
									  imageView,
									  BaseActivityManage.getOptions(id));
	}

	public void setLoadingImage(int loadingImage) {
		this.id = loadingImage;
	}

}
