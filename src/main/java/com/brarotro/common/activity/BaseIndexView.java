/*
 * Lazily builds a view for an activity. getView calls initView while childView is null, so
 * initView must assign childView. The lifecycle hooks do nothing unless overridden.
 */
package com.brarotro.common.activity;

import android.app.Activity;
import android.view.View;

public abstract class BaseIndexView {
	
	protected Activity context;
	protected View childView;

	public BaseIndexView(Activity context) {
		this.context = context;
	}

	public View getView() {
		if(childView == null)
			initView();
		return childView;
	}

	protected abstract void initView();

	public void onResume() {
	}

	public void onStop() {

	}

	public void loadWhenShowing() {

	}
}
