/*
 * Sizes a ListView to hold all its rows.
 */
package com.gartaro.eshop.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在ScrollView中的ListView：按全部行的高度测量，显示所有行
 */
public class ScrollListView extends ListView {

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec; with AT_MOST the list
		// measures every row and takes their total height.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
