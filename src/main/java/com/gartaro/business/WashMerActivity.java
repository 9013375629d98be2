/*
 * Hosts a WashOrderView inside the content_frame layout and shows the base class's top button row.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brarotro.common.activity.BaseSaveActivity;

public class WashMerActivity extends BaseSaveActivity{
	
	private WashOrderView washOrderView ; 

	@Override
	public String getReadStatusName() {
		return null ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topBtnLy.setVisibility(View.VISIBLE);
		setContentView(R.layout.activity_index_wash);  
		LinearLayout ly = (LinearLayout) findViewById(R.id.content_frame);
		
		washOrderView = new WashOrderView(this) ; 
		ly.addView(washOrderView.getView()); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the order view reloads each time the user comes back to this
		// screen, for example after assigning a courier.
		washOrderView.loadWhenShowing();
	}

	public static void startActivity(Activity indexActivity) {
		Intent intent = new Intent(indexActivity, WashMerActivity.class);
		indexActivity.startActivity(intent);
	}

}
