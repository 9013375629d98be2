/*
 * Builds the header sent with a request: fixed domain, medium and teller values, plus terminal
 * code, serial number, date, time and token captured at construction.
 */
package com.brarotro.common.entity;

import android.content.Context;

import com.brarotro.common.net.RpidUtil;
import com.brarotro.common.util.GlobalUtil;

import java.util.Calendar;

/**
 * 报文头
 */
public class ReqSvcHeader {
	// 外部域编号
	public String externalDomain = "013";
	// 渠道
	public String medium = "03";
	// 机构代码
	public String orgCode;
	// 柜员号
	public String tellerCode = "03";
	// 终端号
	public String terminalCode;
	// 报文流水号
	public String serialNumber;
	// 交易日期
	public String tranDate;
	// 交易时间
	public String tranTime;
	// 令牌串
	public String token;

	/**
	 * Every value is read once here, so a header kept and reused later carries its old time and
	 * token; the token comes from the UserInfo singleton and is null until something sets it.
	 */
	public ReqSvcHeader(Context context) {
		this.terminalCode = getTerminalCode(context);
		this.serialNumber = RpidUtil.getRpid(context);
		this.tranDate = GlobalUtil.getCurrentDate();
		this.tranTime = GlobalUtil.getStrOfCalender(Calendar.getInstance(), "HHmmss");
		this.token = UserInfo.getInstantce().token;
	}

	/**
	 * Keeps the last six characters of the IMEI, e.g. 123456789012345 gives 012345; shorter ids
	 * stay whole and null becomes an empty string.
	 */
	public String getTerminalCode(Context context) {
		String terminalCode = GlobalUtil.getIMEI(context);
		if (terminalCode != null && terminalCode.length() > 6) {
			terminalCode = terminalCode.substring(terminalCode.length() - 6, terminalCode.length());
		}
		if (terminalCode == null) {
			terminalCode = "";
		}
		return terminalCode;
	}
}
