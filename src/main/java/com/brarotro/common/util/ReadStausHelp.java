/*
 * Keeps a per-id status map for one name, loaded from SaveDataHelp under the key "read_" plus that
 * name. The setters change only the in-memory map; it is written back only when flushData is
 * called.
 */
package com.brarotro.common.util;

import android.content.Context;

import java.util.HashMap;

public class ReadStausHelp {
	
	public String table_name = "temp";//本地缓存文件名字
	private HashMap<String,Integer> tMap;
	public static final int STATUS_READ = 1;
	private Context context;
	
	public ReadStausHelp(String name,Context context){
		this.table_name = name;
		this.context = context;
		initMap(name, context);
	}
	
	private void initMap(String name,Context context){

		// readObject yields null when nothing was saved or the stored data cannot be read back,
		// and a fresh empty map is used then.
		Object tt = SaveDataHelp.readObject(context, "read_"+name);

		if (tt != null) {
			UmpLog.i("原来有阅读状态的数据");
			tMap = (HashMap<String,Integer>)tt;
		}else {
			UmpLog.i("原来没有阅读状态的数据,新建一个");
			tMap = new HashMap<String, Integer>();
		}
		
	}
	
	//保存到本地缓存
	public void flushData() {
		SaveDataHelp.saveObject(context, "read_"+table_name, tMap);
	}
	
	
	public void getReadStatusList(){
		
	}
	
	public boolean getIsReaded(String id){
		if(tMap == null){
			UmpLog.i("Tmap为空");
			initMap(table_name, context);
		}
		Integer temp = tMap.get(id);
		if (temp!=null&&temp==STATUS_READ) {
			return true;
		}else {
			return false;
		}		
	}
	
	public void setReaded(String id){
		tMap.put(id,STATUS_READ);
	}
	
	public void setReadedStatus(String id,int status){
		tMap.put(id,status);
	}
	
	public int getReadedStatus(String id){
		Integer temp = tMap.get(id);
		if (temp == null) {
			// An id with no entry gives -1, which is told apart from STATUS_READ, which is 1.
			return -1;
		}
		return temp;
	}

}
