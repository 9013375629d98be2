/*
 * Keeps up to three login names in a private SharedPreferences file, each under a fixed prefix
 * plus a slot index 0, 1 or 2. The batch save clears the file, then writes the last three list
 * entries into slots 0 to 2, keeping list order. Reads walk the slots in index order and skip
 * empty ones. The single-name save reads the stored list, replaces its last entry and saves the
 * whole list back, so it adds a name only when none is stored.
 */
package com.brarotro.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储用用用户登陆名
 *
 */
public class UseNameManage {
    
    /**存储历史登陆用户名的最大个数*/
    private final int SAVE_MAX_NUMBER = 3;
    
    /**登陆名存储键的前缀*/
    private final String USENAME_TASK = "loginusename";
    
    private final String USENAME_FILENAME = "CUPCC_USESET"+".dat";
    
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPre;
    
    public UseNameManage(Context aContext){
        mSharedPre = aContext.getSharedPreferences(USENAME_FILENAME, Context.MODE_PRIVATE);
        // This one editor is kept for the object's lifetime and reused by every save.
        mEditor = mSharedPre.edit();
    }
    
    
    
    /**
     * 获取登陆名
     * @return 如果登陆名数据不够，或不存，返回空字符串
     */
    public String getUseNameData(){
        List<String> aList = new ArrayList<String>();
        for (int i = 0; i < SAVE_MAX_NUMBER; i++) {
            String aUseName = mSharedPre.getString(USENAME_TASK + i, StringUtils.EMPTY_STRING);
            if(aUseName != null && !StringUtils.EMPTY_STRING.equals(aUseName)){
                aList.add(aUseName);
            } 
        }
        String aDateStr = null;
        if (aList.size() == 0) {
            aDateStr = StringUtils.EMPTY_STRING;
            UmpLog.i("获取登陆名称为空");
        } else {
            // Saves fill slots from 0 with no gaps, so this is the highest filled slot, where the
            // newest name lands.
            aDateStr = aList.get(aList.size() - 1);
            UmpLog.i("获取登陆名称："+aDateStr);
        }
        return aDateStr;
    }
    
    
    
    /**
     * 批量保存登陆名
     * @param aListData 保存用户名的集合
     */
    public void saveUseNameData(List<String> aListData) {
        // Clearing comes before the empty check, so a null or empty list erases every stored name.
        mEditor.clear();
        mEditor.commit();
        if(aListData == null || aListData.isEmpty()){
            return;
        }
        if(aListData.size() >= SAVE_MAX_NUMBER){
            for (int i = aListData.size()-1; i >= aListData.size()-SAVE_MAX_NUMBER; i--) {
                // With five names, i runs 4, 3, 2 and aIndex = i+3-5 gives slots 2, 1, 0, so only
                // the last three are kept, in order.
                int aIndex = i+SAVE_MAX_NUMBER - aListData.size();
                mEditor.putString(USENAME_TASK+aIndex, aListData.get(i));
                mEditor.commit();
            }
            return ; 
        } else {
            for (int i = aListData.size()-1; i >= 0 ; i--) {
                mEditor.putString(USENAME_TASK+i, aListData.get(i));
                mEditor.commit();
            }
            return ;
        }
     }
    
    /**
     * 获取保存到SharedPreferences中登陆用户名
     * @return 最多返回3个如果没有存储到SharedPreferences中将返回一个空的集合
     * 
     */
    public List<String> getUseNameDataList(){
        List<String> aList = new ArrayList<String>();
        for (int i = 0; i < SAVE_MAX_NUMBER; i++) {
            String aUseName = mSharedPre.getString(USENAME_TASK + i, StringUtils.EMPTY_STRING);
            if(aUseName != null && !StringUtils.EMPTY_STRING.equals(aUseName)){
                aList.add(aUseName);
            } 
        }
        return aList;
    }
    
    /**
     * 单个保存登陆名，替换最后保存的登陆名
     * @param aListData 要保存的用户名
     */
    public void saveUseNameData(String aListData){
        UmpLog.i("保存登陆名称"+aListData);
        List<String> useNameDataList = getUseNameDataList();
        if(useNameDataList ==null){
            useNameDataList = new ArrayList<String>();
        }
        
        if(useNameDataList.size() == 0) {
            useNameDataList.add(aListData);
        } else {
            // Removing before adding keeps the count unchanged, so a full list of three stays at
            // three and the new name takes the last slot.
            useNameDataList.remove(useNameDataList.size()-1);
            useNameDataList.add(aListData);
        }
        
        saveUseNameData(useNameDataList);
    }
}
