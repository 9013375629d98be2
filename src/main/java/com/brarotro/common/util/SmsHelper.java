package com.brarotro.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsHelper {
	/**
	 * Single shared instance, so hasOpSms, observer and lastAsynTask persist across every call.
	 */
	private static SmsHelper singObj = null;

	/**
	 * Formatted second-precision dates of messages already returned. A message whose date string
	 * is here is skipped, so of two messages received in the same second only the first one read
	 * is kept.
	 */
	private ArrayList<String> hasOpSms = new ArrayList<String>();
	private ContentObserver observer;
	private MyAsynTask lastAsynTask;
	private String KEY_LASTVALIDATE = "lastValidate";
	private Cursor cur = null;

	private SmsHelper() {
	}

	public synchronized static SmsHelper getSmsHelperInstance() {
		if (singObj == null) {
			singObj = new SmsHelper();
		}
		return singObj;
	}

	public static class Sms {
		Date date;
		String content;

		public String getValidteCode() {
			return getyzm(content, DataCheckUtil.PHONECODE_NUM);
		}

		public Sms() {
		}

		public Sms(Date date, String content) {
			this.date = date;
			this.content = content;
		}

		@Override
		public String toString() {
			return "Sms [date=" + date + ", content=" + content + ", getValidteCode()=" + getValidteCode() + "]";
		}
	}

	/**
	 * @Description: 读取手机短信列表(从最新的开始)
	 * 
	 * @return Sms list
	 */
	public ArrayList<Sms> getSmsInPhone(Context context) {
		try {
			ContentResolver cr = context.getContentResolver();
			final String[] projection = new String[] { "_id", "address", "person", "body", "date", "type", };
			Uri uri = Uri.parse("content://sms/inbox");
			UmpLog.i("短信变化 开始读取短信");
	
			// Sorted newest first. A failed query or an empty inbox returns null rather than an
			// empty list.
			cur = cr.query(uri, projection, null, null, "date desc");
			if (null == cur) {
				return null;
			}
			if (!cur.moveToFirst()) {
				return null;
			}
			int nameColumn = cur.getColumnIndex("person");
			int phoneNumberColumn = cur.getColumnIndex("address");
			int smsbodyColumn = cur.getColumnIndex("body");
			int dateColumn = cur.getColumnIndex("date");
			int typeColumn = cur.getColumnIndex("type");
	
			ArrayList<Sms> msgList = new ArrayList<Sms>();
			do {
				String name = cur.getString(nameColumn);
				String phoneNumber = cur.getString(phoneNumberColumn);
				String smsbody = cur.getString(smsbodyColumn);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The date column holds epoch milliseconds, parsed from its string form.
				Date d = new Date(Long.parseLong(cur.getString(dateColumn)));
				String date = dateFormat.format(d);
	
				int typeId = cur.getInt(typeColumn);
	
				if (typeId != 1) {// 不是收到的短信
					continue;
				}
				// A message is kept only if its sender number starts with a non-empty entry of
				// filterList; with no entry, every sender's message is kept.
				String[] filterList = new String[0];
				if (filterList != null && phoneNumber != null) {
					boolean isFilterPhoneNumber = filterList.length == 0;
					for (String string : filterList) {
						if (!TextUtils.isEmpty(string)) {
							isFilterPhoneNumber |= phoneNumber.startsWith(string);
							if (isFilterPhoneNumber) {
								break;
							}
						}
					}
	
					if (isFilterPhoneNumber && !hasOpSms.contains(date)) {
						Sms sms = new Sms(d, smsbody);
						UmpLog.i("获取到" + phoneNumber + "的信息");
						hasOpSms.add(date);
						msgList.add(sms);
					}
				}
			} while (cur.moveToNext());
			
			Collections.sort(msgList, new Comparator<Sms>() {
				@Override
				public int compare(Sms lhs, Sms rhs) {
					return lhs.date.before(rhs.date) ? 1 : 0;
				}
			});
			return msgList;
		} catch (Exception e) {
			// Any exception yields null, and the finally block closes the cursor on every path.
			Log.d("SQLiteException in getSmsInPhone", e.getMessage());
		} finally {
			if (null != cur) {
				cur.close();
			}
		}
		return null;
	}

	/**
	 * @Description: 从短信中查找验证码
	 * 
	 * @param smsList
	 *            待查找的list
	 * @return
	 */
	private String getValidateCodeFormSmsList(Context context, ArrayList<Sms> smsList) {
		if (smsList != null && smsList.size() > 0) {
			// Only the first message of the list is checked. If its code equals the one saved last
			// time, null is returned, so the same code is not delivered twice. A new code is saved
			// before it is returned.
			Sms sms = smsList.get(0);
			String validteCode = sms.getValidteCode();
			UmpLog.i("最近一条短信：" + sms.date);
			if (!TextUtils.isEmpty(validteCode)) {
				String lastValidateCode = SaveDataHelp.readData(context, KEY_LASTVALIDATE);
				
				UmpLog.i("最近一次使用短信验证码");
				if (!validteCode.equals(lastValidateCode)) {
					SaveDataHelp.saveData(context, KEY_LASTVALIDATE, validteCode);
					return validteCode;
				}
			}
		}
		return null;
	}

	public interface onGetValidteCodeListener {

		void onGetValidteCode(String validateCode);
	}

	public String getValidateCode(final Activity context, final onGetValidteCodeListener listener) {
		// A task that is still running is asked to cancel, and the earlier observer is
		// unregistered, before a new observer is registered.
		if (lastAsynTask != null && !lastAsynTask.isDone()) {
			lastAsynTask.cancel(false);
		}
		unRegisterContentObserver(context);
		// A Handler made without a Looper binds to the calling thread's Looper, so this must be
		// called on a thread that has one, such as the main thread. handleMessage then runs on
		// that thread too.
		final Handler han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String codestr = null;
				try {
					// Each reported change starts a fresh task, and lastAsynTask is replaced by
					// the newest one.
					lastAsynTask = new MyAsynTask(listener, context);
					lastAsynTask.execute("");
				} catch (Exception e) {
					Log.e("SmsHelper", "验证码提取失败:" + codestr);
				}
			}
		};
		observer = new ContentObserver(han) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				han.sendEmptyMessage(0);
			}
		};
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);

		// The code arrives later through the listener; the return value is null.
		return null;
	}

	/**
	 * @Description: 撤销注册短信动态监听
	 * 
	 * @param context
	 */
	public void unRegisterContentObserver(Context context) {
		// Does nothing before the first getValidateCode call, when no observer exists yet.
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	/**
	 * @Description: 从字符串中查找N位数字
	 * 
	 * @param body
	 * @param YZMLENGTH
	 * @return
	 */
	public static String getyzm(String body, int YZMLENGTH) {
		String msg = null;
		// The lookarounds require exactly YZMLENGTH digits that are not part of a longer run. With
		// 6, "code 123456." matches "123456", but "1234567" gives no match and the method returns
		// null.
		Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{" + YZMLENGTH + "})(?![0-9])");
		Matcher matcher = pattern.matcher(body);

		if (matcher.find()) {
			msg = matcher.group(0);
		}
		return msg;
	}

	private class MyAsynTask extends AsyncTask<String, String, String> {
		private onGetValidteCodeListener listener;
		private final Activity activity;
		/** The observer this task was started for; a later request registers another one. */
		private final ContentObserver taskObserver = observer;
		/**
		 * True until the constructor runs, then false until the task finishes or is cancelled.
		 * getValidateCode uses it to decide whether to cancel.
		 */
		private boolean isDone = true;

		public MyAsynTask(onGetValidteCodeListener listener, Activity activity) {
			this.listener = listener;
			this.activity = activity;
			isDone = false;
		}

		public boolean isDone() {
			return isDone;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isDone = true;
			// Cancelling also unregisters the observer, so later message changes are not watched,
			// unless a later request has already put its own observer in its place.
			if (taskObserver == observer) {
				unRegisterContentObserver(activity);
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			isDone = true;
			if (taskObserver == observer) {
				unRegisterContentObserver(activity);
			}
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// The observer is unregistered even when the activity has finished, so it does not
			// outlive it; the callback happens only while the activity is still open. An empty
			// result unregisters without calling back.
			// 反注册
			unRegisterContentObserver(activity);
			if (activity != null && !activity.isFinishing()) {
				if (listener != null && !TextUtils.isEmpty(result)) {
					listener.onGetValidteCode(result);
				}
			}
			isDone = true;
		}

		@Override
		protected String doInBackground(String... params) {

			String returnStr = null;
			// A finishing activity skips the inbox read and yields null, which onPostExecute
			// treats as no code.
			if (activity != null && !activity.isFinishing()) {
				ArrayList<SmsHelper.Sms> smsList = getSmsInPhone(activity);
				returnStr = getValidateCodeFormSmsList(activity, smsList);
			}
			return returnStr;
		}
	}

	public static void autoGetValidate(final Activity activity, final EditText et) {
		if (et != null) {
			try {
				// An exception from registering the observer is printed, and the text field is
				// left unchanged.
				getSmsHelperInstance().getValidateCode(activity, new onGetValidteCodeListener() {
					@Override
					public void onGetValidteCode(String validateCode) {
						UmpLog.i("自动读取到短信验证码");
						if (activity != null && !activity.isFinishing()) {
							et.setText(validateCode);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
