/*
 * Puts an inflated title layout into the window's ActionBar during onCreate, in place of the home
 * icon and default title. It keeps the title text and top buttons in fields for subclasses to fill
 * in. The two image-fetcher methods are empty hooks for subclasses to override.
 */
package com.brarotro.common.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarotro.common.R;

/**
 * 带标题栏的Activity：标题与顶部两个按钮放在ActionBar上，在setContentView之前就可使用
 */
public class BaseTitleActivity extends BaseActivityManage {
	/** 顶部按钮区，默认隐藏 */
	public View topBtnLy;
	public Button topLeftBtn;
	public Button topRightBtn;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No parent is given because setCustomView below attaches the view.
		View titleView = getLayoutInflater().inflate(R.layout.tilte_text, null);
		titleTv = (TextView) titleView.findViewById(R.id.id_text_title);
		topBtnLy = titleView.findViewById(R.id.topBtnLy);
		topLeftBtn = (Button) titleView.findViewById(R.id.topLeftBtn);
		topRightBtn = (Button) titleView.findViewById(R.id.topRightBtn);
		// Needs a theme with an action bar; without one getActionBar returns null and the next
		// line throws.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(titleView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Works only after onCreate, since titleTv is assigned there.
	 */
	public void setTitleText(String title) {
		titleTv.setText(title);
	}

	/** 图片加载框架，由BaseImageFeterActivity实现 */
	public void initImageFetcher() {
	}

	public void initImageFetcher(int outWidth, int outHeight) {
	}
}
