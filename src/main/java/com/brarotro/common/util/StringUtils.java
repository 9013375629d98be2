package com.brarotro.common.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static final String EMPTY_STRING = "";
	
	/**
	 * 解析request.getQueryString()每个分隔之间用"&"分隔，
	 * 每个参数项名和参数值之间用"="分隔<br/>
	 * 请求参数封装到map中
	 * @param aParameterString request.getQueryString()返回的字符串
	 * @return 如果解析不到参数返回的map是空的
	 */
	public static Map<String, Object> getParameterMap(String aParameterString) {
		// Null input returns null, not an empty map. Parts without "=" are skipped, "a=" maps a to
		// "", and a repeated key keeps its last value.
		Map<String, Object> aMap = null;
		if(aParameterString != null) {
			aMap = new HashMap<String, Object>();
			String[] aPort = aParameterString.split("&");
			for(int bCount = 0; bCount < aPort.length; bCount++) {
				int bIndex = aPort[bCount].indexOf("=");
				if(bIndex >= 0) {
					aMap.put(aPort[bCount].substring(0, bIndex), aPort[bCount].substring(bIndex+1));
				}
			}
		}
		return aMap;
	}
	
	/**
	 * 银行卡号检测检测长度规则为：
	 * 1，小于10位：不通过
	 * 1，大于等于10小于等于19位：通过
	 * 2，大于19位：不通过
	 * @param aCardNum 要检测的银行卡
	 * @return false校验不通过，true校验通过
	 */
	public static boolean isBankCardNum(String aCardNum) {
		// aCardNum must not be null. Only ' ' is removed before the length is counted, so tabs and
		// dashes still count.
		String s = clearSpaces(aCardNum);
		Boolean isCardNun = false;
		if(s.length() >= 10 && s.length() <= 19) {
			isCardNun = true;
		}
		return isCardNun;
	}
	
	/**
	 * 登陆用户名长度检测
	 * @param aString 要检测的用户名
	 * @return 长度在6到20位之间返回false，否则返回true
	 */
	public static boolean isUserName(String aString) {
		// true means the length is outside 6–20; a name of 6 to 20 chars returns false.
		boolean isValid = true;
		int len = aString.length();
		if(5 < len && len < 21) {
		    isValid = false;
		} 
		return isValid;
	}
	
	
	/**
	 * 简单密码校验
	 * @param aString 要检测的密码
	 * @return
	 */
	public static boolean isLoginPwd(String aString) {
		int len = aString.length();
		boolean isValid = false;
		// The length must be 6–16 and checkComplex must find at least two kinds, e.g. "abc123"
		// scores 2.
		if(5 < len && len < 17) {
		    // 至少包含两种类型方可
		    if(checkComplex(aString) >=2)
		    	isValid = true;
		} else {
		    isValid = false;
		}
		
		return isValid;
	}
	
	   /**
     * 密码长度校验
     * @param aString 要检测的密码
     * @return
     */
    public static boolean isLoginPwdLengthRight(String aString) {
        int len = aString.length();
        return 5 < len && len < 17;
    }
	
	/**
	 * 检查密码组成，是否包括数字，字母，字符，哪个以上两种以上组成
	 * @param pwd
	 * @return
	 */
	public static int checkComplex(String pwd) {
		// 检查复杂度
		if(pwd != null){
		
			int length = pwd.length();
			int number = 0;
			int character = 0;
			int sign = 0;
			// Cased letters of any script count as letters. Digits count as numbers. Everything
			// else, including CJK characters, counts as a sign.
			for (int i = 0; i <= length-1; i++) {
				Character cc = pwd.charAt(i);
				boolean upper = Character.isUpperCase(cc);	//是否是大写字母
				boolean lower = Character.isLowerCase(cc);	// 是否是小写字母
				boolean digit = Character.isDigit(cc);		// 是否是数字字符
			    if (digit)
			        number++;
			    else if (upper|lower)
			        character++;
			    else
			        sign++;
			}
			
			int times=0;
			if (number>0) {
			    times++;
			}
			if (character>0) {
			    times++;
			}
			if (sign>0) {
			    times++;
			}
		    return times;
		} else {
			return 0;
		}
	}
	
	
	/**
	 * 校验数字规则，检测数字是否大于1小于17个
	 * @param len 要检测的
	 * @return 在范围内返回false，否则返回true
	 */
	public static boolean isVaild(int len) {
		// Returns false for 2 to 16 inclusive, true otherwise.
		boolean isValid = true;
		if(1 < len && len < 17) {
		    isValid = false;
		} 
		return isValid;
	}
	
	/**
	 * 校验是否有汉字
	 * @param aString 要检测的
	 * @return true如果存在汉字返回true， false不存在汉字返回false
	 */
	public static boolean isChinesrChar(String aString) {
		boolean isTrue = false;
		// Only CJK unified ideographs count; other non-ASCII letters such as "é" do not.
		if(Pattern.compile("[\\u4e00-\\u9fa5]").matcher(aString).find()) {
			isTrue = true;
		}
		return isTrue;
	}
	
	/**
	 * 校验输入格式是否符合邮箱格式规则(邮箱，账号，手机号)
	 * @param aEmail 要检测的邮箱
	 * @return false校验不通过，true校验通过
	 */
	public static boolean isEmailVaild(String aEmail) {
		// Alternatives: 6–20 word chars, exactly 11 digits, "1" plus ten digits, or an email-like
		// shape whose domain has at least one dot. The empty string matches none of them.
		Pattern pattern = Pattern
				.compile("^\\w{6,20}$|^([0-9]{11})$|^1\\d{10}$|^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.[a-zA-Z0-9_-]+)+",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(aEmail);

		return matcher.matches();
	}
    
    /**
     * 判断是否是手机号
     * @param aTelNumber 要检测的手机号
     * @return true是手机号，false不是手机号
     */
    public static boolean isMobileNumber(String aTelNumber) {
        boolean result = false;
        if (aTelNumber == null) {
            return false;
        } else {
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(aTelNumber);
            result = m.matches();
        }
        return result;
    }
    
    /**
     * 是否是空
     * @param aString 要检测的字符串
     * @return true是空，false不是空
     */
    public static boolean isEmpty(String aString) {
        // trim() removes only chars up to U+0020, so a string of full-width spaces is not empty.
        return aString == null || EMPTY_STRING.equals(aString.trim());
    }
    
    /**
     * 是否不是空
     * @param aString 要检测的字符串
     * @return true不是空，false是空
     */
    public static boolean isNotEmpty(String aString) {
        return aString != null && !EMPTY_STRING.equals(aString.trim());
    }
    
    /**
     * 判断是否是整形
     * @param aString 要转的字符串
     * @return true整形，false不是整形
     */
    public static boolean isInteger(String aString) {
        boolean result = false;
        try {
            // Null, blank and values outside the int range all give false.
            Integer.parseInt(aString);
            result = true;
        } catch (NumberFormatException e) {
        }
        return result;
    }
    
    /**
     * 是否是double型
     * @return false 不是，true是
     */
    public static boolean isDouble(String value){  
        boolean result = false;  
        try {  
             // A '.' is also required, so "5" is false and "5.0" is true.
             Double.parseDouble(value);  
             if(value.contains("." ))  
                     result = true;  
       } catch (NumberFormatException e) {}  
             return result;
    }  
    
    /**
     * 格式化用户名
     * @param userName 
     * @return
     */
    public static String formatUserName(String userName){
        if(isMobileNumber(userName)){
            userName = formatPhoneNum(userName);
        }
        return userName;
    }
    
    /**
     *  用户账户格式化
     * @param account
     * @return
     */
    public static String formatAccountNo(String account) {
        String accountNo = "";
        if (!TextUtils.isEmpty(account) && account.length() >= 11) {
            String start = account.substring(0, 3);
            // Keeps chars 0–2 and 7–10, e.g. "13812345678" becomes "138****5678". Anything past
            // index 10 is dropped, and shorter input gives "".
            String end = account.substring(7, 11);
            accountNo = start + "****" + end;
        }
        return accountNo;
    }
    
    /**
     * 手机号格式化
     * @param aPhoneNum 要格式化的手机号
     * @return 格式化之后的手机号
     */
    public static String formatPhoneNum(String aPhoneNum) {
        String newPhone = EMPTY_STRING;
        if (!TextUtils.isEmpty(aPhoneNum) && aPhoneNum.length() >= 11) {
            String start = aPhoneNum.substring(0, 3);
            String end = aPhoneNum.substring(7, 11);
            newPhone = start + "****" + end;
        }
        return newPhone;
    }
    
    /**
     * 姓名格式化
     * @param dt 
     * @return
     */
    public static String formatRealName(String dt){
        if(!TextUtils.isEmpty(dt)){
            // The first char is replaced, e.g. "abc" becomes "*bc". Null and "" are returned
            // unchanged.
            dt = "*" + dt.substring(1);
        }
        return dt;
    }

    /**
     * 身份证格式化
     * @param dt
     * @return
     */
    public static String formatIdentity(String dt) {
        if (dt != null && dt.length() >= 18) {
            // Keeps the first 3 chars and everything from index 17, upper-cased, so a trailing 'x'
            // becomes 'X'. Input shorter than 18 chars is returned as is.
            String end = dt.substring(17).toUpperCase();
            dt = dt.substring(0, 3) + "**************" + end;
        }
        return dt;
    }
    
    /**
     * 银行卡号格式化
     * @param cardNo 银行卡号
     * @return 如果字符串的长度不足4位就不需要格式化<br/>
     * 否则格式化为****加后4位
     */
    public static String formatCardNo(String cardNo) {
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
            int length = cardNo.length();
            // Only the last four chars are kept, e.g. "6222021234" becomes "****1234".
            cardNo = "****" + cardNo.substring(length - 4, length);
        }
        return cardNo;
    }


    
    /**
     * 根据日期字符串格式化的长字符串转换为短字符串
     * @param aDate yyyy-MM-dd HH:mm:ss格式的日期字符串
     * @return 返回yyyyMMddHHmmss格式的字符串
     */
    public static String formatDateStrToShortDateStr(String aDate) {
        String aFormatDate;
        try {
            // Null, "" and unparseable input all give "". New formatters are created on every
            // call.
            aFormatDate = (null != aDate && !"".equals(aDate)) ? new SimpleDateFormat("yyyyMMddHHmmss").format(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(aDate)) : StringUtils.EMPTY_STRING;
        } catch (ParseException e) {
            aFormatDate = StringUtils.EMPTY_STRING;
        }
        return aFormatDate;
    }
    
    /**
     * 判断是否是数字
     * @param str 要检测的字符串
     * @return true是数字，false不是数字
     */
    public static boolean isNumeric(String str){
        // Scans from the end, so "" returns true. str must not be null.
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }
    
    /**
     * 是否是字母
     * @param s 要检测的字符串
     * @return true是字母，false不是字母
     */
    public static boolean isLetter(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Only ASCII A–Z and a–z pass. "" returns true.
            if (!((s.charAt(i) >= 65 && s.charAt(i) <= 90) || (s.charAt(i) >= 97 && s
                    .charAt(i) <= 122)))
                return false;
        }

        return true;
    }
    
    /**
     * 清除字符串中的所有的空格
     * @param aString 要转强的字符串
     * @return 转化之后的字符串
     */
    public static String clearSpaces(String aString) {
        return aString.replace(" ", "");
    }
    
    /**
     * 转变金额的单位(分转化为元)
     * 
     * @param amount
     *            要转变的金额
     * @return 以元为单位的金额
     */
    public static String changeFen2Yuan(String amount) throws Exception {
        // An optional minus sign followed by digits is accepted. A value beyond the long range
        // throws NumberFormatException.
        boolean flag = amount.matches("\\-?[0-9]+");
        if (!flag) {
            throw new Exception("金额格式有误");

        }
        // Dividing by 100 is always exact: "12345" gives "123.45", "100" gives "1", "-5" gives
        // "-0.05".
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
    }
    
    public static String formatPanBankName(String panBankName){
        // Past 9 chars the first 9 are kept and "..." is added; a name of 9 chars or fewer stays.
        return panBankName.length() >9?panBankName.substring(0,9) + "...":panBankName;
    }
    
    //校验登陆名
    public static boolean isRightLoginName(String nameStr){
        Pattern p = Pattern.compile("^\\w{6,20}$");
        Matcher m = p.matcher(nameStr);
        // Anything isEmailVaild accepts also passes.
        return m.matches() || isEmailVaild(nameStr);
    }
    
}
