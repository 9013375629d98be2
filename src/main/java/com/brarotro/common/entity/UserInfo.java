/*
 * Holds session data as a lazily created process-wide singleton; login is judged by a non-empty
 * userId, and clearing swaps in a fresh instance.
 */
package com.brarotro.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = -6380813982727612004L;
	private static UserInfo user = null;
	
	public MerInfo merInfo;
	public MyDetailInfo detailInfo;
	public String userType;
	public String userId = "";// 用户ID
	public String userName;
	public String realName;
	public String token;
	public String expiresIn;
	public String appToken;
	public String time;
	public String merchantsName;

	public void clearInfo() {
		// Replaces the singleton rather than wiping this object, so references taken earlier from
		// getInstantce keep the old data.
		UserInfo.user = new UserInfo(); 
	}
	
	public boolean isXiaoEr(){
		// True only when userType is exactly "2".
		return "2".equals(this.userType); 
	}
	
	public static boolean isLogin() {
		// Does not create the instance; false while it is null or userId is empty.
		return UserInfo.user != null && !TextUtils.isEmpty(UserInfo.user.userId);
	}

	public synchronized static UserInfo getInstantce() {
		if (UserInfo.user == null) {
			UserInfo.user = new UserInfo();
		}
		return UserInfo.user;
	}
	
	public String getCommId() {
		// Returns an empty string when detailInfo or its comm is missing.
		return detailInfo != null && detailInfo.getComm() != null 
				? detailInfo.getComm().getCommId() : "";
	}
}
