package com.brarotro.common.net;

/**请求编号管理类
 *
*/
public class NetOpTimes {
	public int selfTimes = 0;//自己
	public int currentTimes = 0;//最近的请求次数
	public int currentGroup = 0;//一个大的请求ID下面的次数
	public boolean isNetCanceled = false;// 请求是否已取消
	/**自增
	 */
	public void  addOneNetTime(){
		selfTimes++;
		currentTimes++;
		isNetCanceled = false;
	}
	/**
	 * Starts a new group, so every request issued in the previous group now tests as cancelled.
	 */
	public void reSetNextGroup(){
		selfTimes = 0;
		currentTimes = 0;
		isNetCanceled = false;
		currentGroup++;
	}
	/**网络请求是否无效：未取消且组号和请求编号均相同时，请求有效，否则请求无效
	 * @param reqTime 请求编号
	 * @param reqGroup 请求组号
	 * @return  boolean
	 */
	public boolean isCurrentNetCancled(int reqTime,int reqGroup){
		if(isNetCanceled){
			return true;
		}
		if(reqGroup!=currentGroup){
			return true;
		}
		// Example: after two addOneNetTime calls currentTimes is 2, so a response tagged 1 counts
		// as cancelled.
		if(reqTime==currentTimes){
			return false;
		}else{
			return true;
		}
	}
}
