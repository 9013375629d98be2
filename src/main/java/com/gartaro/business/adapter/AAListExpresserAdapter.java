/*
 * Shows Expresser entries in list_frends rows: name, mobile, a picture loaded through the
 * activity's mImageFetcher, and a check box. The box shows each entry's isChecked field. At
 * construction, a separate index-to-Boolean map is filled with false for each position and exposed
 * through a static getter. Because the field is static, each new adapter replaces the map that
 * every caller sees.
 */
package com.gartaro.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.net.entitty.Expresser;
import com.brarotro.common.activity.BaseImageFeterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AAListExpresserAdapter extends BaseAdapter {
	private BaseImageFeterActivity context;
	private List<Expresser> list;
	private static HashMap<Integer,Boolean> isSelected;    

	public AAListExpresserAdapter(List<Expresser> list,
			BaseImageFeterActivity c) {
		this.list = list;
		context = c;   
		// The map has to exist before initDate runs, because initDate fills it through
		// getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	/**
	 * Puts false under keys 0 to size-1; three entries give {0=false, 1=false, 2=false}. setList
	 * does not refill the map.
	 */
	private void initDate(){    
		for(int i=0; i < list.size(); i++) {    

			getIsSelected().put(i,false);    

		}    

	}   
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	public List<Expresser> getList() {
		return list;
	}

	public void setList(ArrayList<Expresser> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.list_frends, null, false);
			TextView p_nameTv = (TextView) convertView.findViewById(R.id.textLine1);
			TextView p_phoneTv = (TextView) convertView.findViewById(R.id.textLine2);
			ImageView imageIv = (ImageView) convertView
					.findViewById(R.id.imageViewId);
			CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBoxId);
			holder = new ViewHolder();
			holder.textLine1 = p_nameTv;
			holder.imageIv = imageIv;
			holder.textLine2 = p_phoneTv;
			holder.checkBox=checkBox;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Expresser expresser = list.get(position);
		holder.textLine1.setText(expresser.userName);
		holder.textLine2.setText(expresser.mobile);
		this.context.mImageFetcher.loadImage(expresser.userPic, holder.imageIv);
		// The box is set from the Expresser's own flag, not from the isSelected map, so a recycled
		// row always shows this entry's state.
		holder.checkBox.setChecked(expresser.isChecked);	
		return convertView;
	}

	public static class ViewHolder {
		ImageView imageIv  ;
		TextView textLine1;
		TextView textLine2 ;
		public CheckBox checkBox;
	}
	
	//选中状态的CheckBox     
    public static HashMap<Integer,Boolean> getIsSelected() {    
        return isSelected;    
    }    

}
