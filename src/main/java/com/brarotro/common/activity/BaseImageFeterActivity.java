/*
 * Title-bar base activity that builds two ImageFetcher instances in onCreate, after the parent
 * setup, so subclasses can use them once super.onCreate returns.
 */
package com.brarotro.common.activity;

import android.os.Bundle;

import com.brarotro.common.bitmap.ImageFetcher;
import com.brarotro.common.bitmap.UmpImageFetcherSetting;

/**
 * @descrip: 图片加载框架封装，封装了标题栏
 */
public class BaseImageFeterActivity extends BaseTitleActivity {
	/** 图片加载框架 */

	public ImageFetcher mImageFetcher;
	public ImageFetcher mImageFetcher2;

	/**初始化ImageFetcher
	 * @param outWidth
	 * @param outHeight
	 */
	@Override
	public void initImageFetcher(int outWidth, int outHeight){
		mImageFetcher = new UmpImageFetcherSetting(this).getImageFetcher(outWidth, outHeight);
		// Both fetchers are built with the same size, each from its own settings object.
		mImageFetcher2 = new UmpImageFetcherSetting(this).getImageFetcher(outWidth, outHeight);
	}
	/**初始化ImageFetcher*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	initImageFetcher();

	}
	@Override
	public void initImageFetcher(){
		// Both sides default to Integer.MAX_VALUE; override either initImageFetcher variant to
		// change the size.
		this.initImageFetcher(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
