/*
 * Base FragmentActivity that keeps a static list of live activities. Each instance adds itself in
 * onCreate and removes itself in onDestroy, so the list holds every subclass activity created and
 * not yet destroyed. Helpers use that list to finish activities by class, to log them, or to
 * finish them all, and backToHome sends the app to the launcher. Static helpers also configure the
 * global ImageLoader and build its display options; the loader needs initImageLoader before any
 * display call.
 */
package com.brarotro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brarotro.common.R;
import com.brarotro.common.util.UmpLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @descrip: Activity基类_管理所有的Activity
 */
public class BaseActivityManage extends FragmentActivity {
	/** 是否需要进入短信中心 */
	public static boolean isNeedInterSmsCenter = false;
	/** 当前正被使用Activity */
	public static ArrayList<Activity> currentActivityList = new ArrayList<Activity>();
	/** 标识钱包App是否为正常启动，默认是false */
	public static boolean isNormalStart = false;
	public boolean isFinshed = false;
	
	/**
	 * Configures the ImageLoader singleton with lowered thread priority, one cached size per image
	 * in memory, MD5-named disk files, a 20 MiB disk cache and newest-first task order.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(20*1024*1024); // 20 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}
	/**
	 * A drawResource of 0 falls back to the default loading image. The same drawable is shown
	 * while loading, for an empty URI, and on failure.
	 */
	public static  DisplayImageOptions getOptions(int drawResource){
		if(drawResource==0)drawResource=R.drawable.img_load;
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(drawResource) // 设置图片在下载期间显示的图片   
		.showImageForEmptyUri(drawResource) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(drawResource) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.build();
	}
	/**关闭此Activity
	 * @param clazz 要关闭的Activity类
	 */
	protected void moveActivityByClass(Class<? extends Activity> clazz){
		// Only the first activity whose runtime class equals clazz exactly is finished, so
		// subclasses do not match. The list entry stays until that activity's onDestroy removes
		// it.
		for (Activity activity : currentActivityList) {
			if(activity.getClass() ==clazz){
				UmpLog.i("moveActivityByClass关闭："+activity.getLocalClassName());
				if(!activity.isFinishing()){
					activity.finish();//关闭此Activity
				}
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 系统回收后重启时忽略父类onCreate的异常 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An exception from super.onCreate while restoring after the process was killed is logged,
		// and the activity still registers itself below.
		try {
			super.onCreate(savedInstanceState);
		}catch (Exception e){
			UmpLog.i("onCreate钱包被系统回收，重启时报错没关系，忽略该异常重启就行");
			e.printStackTrace();
		}
		currentActivityList.add(this);
	}

	/** onDestroy时移除当前集合中的当前Activity */
	@Override
	protected void onDestroy() {
		// Failures in super.onDestroy are only logged, so the activity is still removed from the
		// list below.
		try {
			super.onDestroy();
		}catch (Exception e){
			UmpLog.i("钱包被系统回收，重启时报错没关系，忽略该异常重启就行");
			e.printStackTrace();
		}
		if (currentActivityList.contains(this)) {
			UmpLog.i("移除：" + getLocalClassName());
			currentActivityList.remove(this);
		}
	}

	// *******************************重启APP和关闭APP的方法***************************
	/** 打印当前所有的Activity */
	public void reStartApp() {
		// Despite its name, this only logs the component of every tracked activity; nothing is
		// finished or restarted.
		UmpLog.i("!!!!!!!!!!重启APP！！！！！！！重启APP，保留当前的Activity，关闭其他的Activity");
		Iterator<Activity> iterator = currentActivityList.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			UmpLog.i("当前；；；" + activity.getComponentName());
		}
	}
	/** 返回桌面，将应用切换到后台运行，不销毁该应用 */
	public void backToHome() {
		try {
			UmpLog.i("返回桌面");
			Intent i1 = new Intent(Intent.ACTION_MAIN);
			// Starting the home-category intent moves the app to the background without destroying
			// it. If the start throws, closeApp finishes the activities instead.
			i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i1.addCategory(Intent.CATEGORY_HOME);
			startActivity(i1);

		} catch (Exception e) {
			UmpLog.i("返回桌面出错，采用方案二关闭所有应用");
			e.printStackTrace();
			closeApp();
		}
	}
	/** 关闭所有的Activity,保险方案 */
	private void closeApp() {
		UmpLog.i("!!!!!!!!!!关闭所有的Activity");
		Iterator<Activity> iterator = currentActivityList.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			UmpLog.i("当前；；；" + activity.getComponentName());
			// The last list entry is skipped here. The finish() after the loop covers this
			// activity, which is the last entry when it was created most recently.
			if (iterator.hasNext()) {
				UmpLog.i("移除；；；" + activity.getComponentName());
				activity.finish();
			}
		}
		// 关闭自己
		finish();
		// 重新实例化currentActivityList
		BaseActivityManage.currentActivityList = new ArrayList<Activity>();
	}
}
