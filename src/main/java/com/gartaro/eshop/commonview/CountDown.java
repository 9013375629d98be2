/*
 * Runs a 60-second countdown on a verification-code button. getTime disables the button, remembers
 * its text colors and starts a thread that sends one Handler message per second. The Handler shows
 * the remaining seconds in grey; the final zero message restores the original colors and default
 * text and re-enables the button. Each task type keeps its remaining seconds in its own static
 * counter, shared by all instances. The Handler binds to the thread that creates the instance, so
 * construct it on the UI thread.
 */
package com.gartaro.eshop.commonview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.brarotro.common.R;
import com.brarotro.common.util.UmpLog;

/**计时器
 */
public class CountDown {
	
	
	/**注册计时器*/
	public static final int COUNTTIME_REGISTER = 1;
	/**更改手机号码时间*/
	public static final int COUNTTIME_REPHONE = 2;
	/**
	 * Task codes passed to getTime; each selects one branch of the runnable and one static
	 * counter.
	 */
	public static final int COUNTTIME_OAUTHPAY = 3;
	public static final int COUNTTIME_QUICKPAY = 4;
	public static final int COUNTTIME_ADDCARD = 5;
	public static final int COUNTTIME_GETPW = 6;
	public static final int COUNTTIME_REPW = 7;
	public static final int COUNTTIME_OPENPUSH = 8;
	/**
	 * Static counters of seconds left, one per task. They start at 60, count down to 1 during a
	 * run, and are set back to 60 when the run reaches 0.
	 */
	public static int countRegisterTime = 60;
	
	public static int countRePhoneTime = 60;
	public static int countOAuthPayTime = 60;
	public static int countQuickPayTime = 60;
	public static int countAddCardTime = 60;
	public static int countGetPwTime = 60;
	public static int countRePwTime = 60;
	public static int countOpenPushTime = 60;
	
	
	/**一次计时时间*/
	public static final int ONCE_COUNTTIME=60;
	/**任务类型*/
	private int mCountTime_Task=0;
	
	/**获取验证码按钮*/
	private Button mGetPhoneCodeBtn;
	/**手机动态码倒计时*/
	private Handler mHandler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			  // An arg1 of 0 marks the end of the countdown; any other value is the number of
			  // seconds to display.
			  if(msg.arg1==0) {
				  mGetPhoneCodeBtn.setEnabled(true);
				  UmpLog.i("设置颜色为原来的颜色"+orginColor.getDefaultColor());
				  mGetPhoneCodeBtn.setTextColor(orginColor);
				  //设置按钮文字显示
				  mGetPhoneCodeBtn.setText(R.string.plugin_unionpay_getMobileMac);
			  } else {
				  mGetPhoneCodeBtn.setText(msg.arg1+"");
				  mGetPhoneCodeBtn.setTextColor(Color.parseColor("#ffacadb0"));
			  }
		  }
	};
	
	
	/**
	 * Text colors captured in getTime before the grey countdown color is applied, so the final
	 * message can restore them.
	 */
	private ColorStateList orginColor;
	/**开始倒计时
	 * @param aGetPhoneCodeBtn 重新获取验证码按钮
	 * @param countTask 任务类型
	 */
	public void getTime(Button aGetPhoneCodeBtn, int countTask) {
		// The task and button are stored in fields that the thread and Handler read, so they are
		// set before the thread starts.
		this.mCountTime_Task =  countTask;
		this.mGetPhoneCodeBtn = aGetPhoneCodeBtn;
		orginColor = aGetPhoneCodeBtn.getTextColors();
		UmpLog.i("设置原来的颜色:"+orginColor.getDefaultColor());
		aGetPhoneCodeBtn.setEnabled(false);
		new Thread(mRunnable).start();
	}
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Every task code runs the same loop on its own counter. A code that matches no branch
			// returns at once and leaves the button disabled.
			if(mCountTime_Task == COUNTTIME_REGISTER) {
				countRegisterTime = ONCE_COUNTTIME;
				// Starting from 60, the loop sends 60, 59, …, 1 one second apart, then 0 about 60
				// seconds in, then returns: 61 messages in all.
				for (int i = countRegisterTime; i >=0; i--) {
					countRegisterTime=i;
					Message msg = new Message();
					 // At zero the counter goes back to 60 and a final 0 message re-enables the
					 // button; return ends the thread without sleeping.
					 if(i==0) {
						 //计时结束
						 countRegisterTime = ONCE_COUNTTIME;
						 //获取验证码的按钮显示和正常按钮一样 可点击
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						// Sleeping after each message spaces updates one second apart. An
						// interrupt is only logged, so the next message simply comes early.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_REPHONE) {
				// Same loop as the register branch, on countRePhoneTime.
				countRePhoneTime = ONCE_COUNTTIME;
				for (int i = countRePhoneTime; i >=0; i--) {
					countRePhoneTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countRePhoneTime = ONCE_COUNTTIME;
						 //获取验证码的按钮显示和正常按钮一样 可点击
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_OAUTHPAY) {
				countOAuthPayTime = ONCE_COUNTTIME;
				for (int i = countOAuthPayTime; i >=0; i--) {
					countOAuthPayTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countOAuthPayTime = ONCE_COUNTTIME;
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_QUICKPAY) {
				countQuickPayTime = ONCE_COUNTTIME;
				for (int i = countQuickPayTime; i >=0; i--) {
					countQuickPayTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countQuickPayTime = ONCE_COUNTTIME;
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_ADDCARD) {
				// Same loop again, on countAddCardTime for the add-card task.
				countAddCardTime = ONCE_COUNTTIME;
				for (int i = countAddCardTime; i >=0; i--) {
					countAddCardTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countAddCardTime = ONCE_COUNTTIME;
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_GETPW) {
				countGetPwTime = ONCE_COUNTTIME;
				for (int i = countGetPwTime; i >=0; i--) {
					countGetPwTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countGetPwTime = ONCE_COUNTTIME;
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_REPW) {
				countRePwTime = ONCE_COUNTTIME;
				for (int i = countRePwTime; i >=0; i--) {
					countRePwTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countRePwTime = ONCE_COUNTTIME;
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} else if(mCountTime_Task == COUNTTIME_OPENPUSH) {
				// The last branch, on countOpenPushTime. After it, no other task code has a
				// branch.
				countOpenPushTime = ONCE_COUNTTIME;
				for (int i = countOpenPushTime; i >=0; i--) {
					countOpenPushTime=i;
					Message msg = new Message();
					 if(i==0) {
						 //计时结束
						 countOpenPushTime = ONCE_COUNTTIME;
						 msg.arg1 = 0;
						 mHandler.sendMessage(msg);
						 return;
					 } else {
						 msg.arg1 = i;
						 mHandler.sendMessage(msg);
					 }
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	
			} 
		}	
	};
 
}
