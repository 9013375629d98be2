/*
 * Runs HTTP requests on a pool of six worker threads fed by one dispatcher thread, and reports
 * each result or error to the Handler carried by the request. `request` builds a QueuedRequest and
 * posts it to the dispatcher. The dispatcher marks the lowest free worker as busy in a bitmask and
 * forwards the request to that worker. The worker performs a form POST, a GET, or a file download,
 * then clears its bit. Final failures flip a shared failed status, guarded by its own lock, that
 * only a resume message resets.
 */
package com.brarotro.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brarotro.common.util.UmpLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class HttpManager {
	/**
	 * The dispatcher treats this `what` as a reset of failedStatus; any other message is taken to
	 * carry a QueuedRequest to run.
	 */
	private final static int RESUME_MESSAGE_ID = 1234;
	private final static int STATUS_NORMAL = 0;
	private final static int STATUS_FAILED = 1;
	/**
	 * Every request starts with this retry count, so with zero a failure goes straight to the
	 * error path unless a caller raises `retry`.
	 */
	private final static int MAX_RETRY_TIMES = 0;
	public final static int MSGCODE_HTTP_ERROR = 0;
	public final static int MSGCODE_HTTP_RESPONSE = 1;
	private final static int BUFSIZE = 1024;
	private final static boolean DEBUG = true;
	
	private static HttpManager httpManager;
	
	private Handler mHandler;
	/**
	 * Requests that used up their retries are appended here while holding failedStatusLock.
	 */
	private Queue<QueuedRequest> failedRequests = new LinkedList<QueuedRequest>();
	
	private Integer failedStatus = STATUS_NORMAL;
	/** Guards failedStatus, which is reassigned and so cannot be the lock itself. */
	private final Object failedStatusLock = new Object();
	
	private Context mContext;
	
	private final static int numWorkingThreads = 6;
	/**
	 * (1<<6)-1 = 63, the value of the busy mask when all six workers are taken.
	 */
	private final static int allWorkingThreadBits = (1<<numWorkingThreads)-1;
	// bit i is set while worker i is busy; read and changed only under this manager's lock
	private int availableWorkingThreadBits = 0;
	
	private Handler[] threadHandlers = new Handler[numWorkingThreads];
	
	/**
	 * One unit of work; `result` is filled by the worker and the whole object is sent back as the
	 * message payload.
	 */
	public static class QueuedRequest {
		public static final int requestTypeText = 1;
		public static final int requestTypeText_Get = 2;
		public static final int requestTypeImage = 3;
		public int requestId;
		public String url;
		public ArrayList<BasicNameValuePair> nameValuePairs;
		public String packageName;
		public String serviceId;
		public int applicationId;
		public int retry = MAX_RETRY_TIMES;
		public int requestType;
		public Object result;
		public Handler handler;
		public int selfTimes;
		public int selfGroup;
		public NetOpTimes netOpTimes;
	}
	
	private HttpManager(Context context) {
		mContext = context;
		
		for(int i=0; i<numWorkingThreads; i++){
			Downloader worker = new Downloader(i);
			// DEBUG is true, so these threads are daemons and do not keep the process alive.
			worker.setDaemon(DEBUG);
			worker.start();
			// `init` runs after `start` because `getLooper` waits until the thread has prepared
			// its looper.
			worker.init();
		}
		
		// Started after the workers so that every threadHandlers slot is filled before any request
		// can be dispatched.
		Dispatcher managerThread = new Dispatcher();
		managerThread.setDaemon(DEBUG);
		managerThread.start();
		managerThread.init();
	}
	
	/**
	 * The first caller's context is the one kept; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static HttpManager getInstance(Context context) {
		if(httpManager == null) {
			httpManager = new HttpManager(context);
		}
		
		return httpManager;
	}
	
	private class Dispatcher extends HandlerThread {
		public Dispatcher() {
			super("dispatcher");
		}
		
		public void init() {
			mHandler = new Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Holding the manager lock here and in the worker's bit-clear keeps the busy
					// mask consistent across threads.
					synchronized (HttpManager.this) {
						processMessage(msg);
					}
				}
			};
		}
		
		private void processMessage(Message msg) {
			if(msg.what == RESUME_MESSAGE_ID) {
				synchronized(failedStatusLock) {
					failedStatus = STATUS_NORMAL;
				}
			}else {
				if(availableWorkingThreadBits != allWorkingThreadBits){
					int threadid = -1;
					for(int i=0; i<numWorkingThreads; i++){
						// Picks the lowest clear bit: with mask 0b000101, i=1 is chosen and the
						// mask becomes 0b000111.
						if((availableWorkingThreadBits & (1<<i)) == 0){
							threadid = i;
							break;
						}
					}
					// The bit is set before the worker runs, so the next dispatch cannot choose
					// the same worker.
					availableWorkingThreadBits |= 1<<threadid;
					Message msg2 = Message.obtain();
					msg2.obj = msg.obj;
					threadHandlers[threadid].sendMessage(msg2);
				}else {
					// all workers busy: try again later
					Message msg2 = Message.obtain();
					msg2.obj = msg.obj;
					// Nothing is dropped when all workers are busy; the request goes back on the
					// dispatcher's queue one second later.
					mHandler.sendMessageDelayed(msg2, 1000);
				}
			}
		}
	}
	
	private class Downloader extends HandlerThread {
		AndroidHttpClient httpClient;
		private int id;
		
		public Downloader(int id){
			super("worker"+id);
			this.id = id;
		}
		
		public void init(){
			// Each worker owns its own client, so no client is shared between threads.
			httpClient = AndroidHttpClient.newInstance("", mContext);
			threadHandlers[id] = new Handler(getLooper()){
				@Override
				public void handleMessage(Message msg) {
					doDownload((QueuedRequest)msg.obj);
					synchronized (HttpManager.this) {
						// Cleared after doDownload returns by any path, including the early
						// returns on a null response.
						availableWorkingThreadBits &= ~(1 << id);
					}
				}
			};
		}
		
		private void doDownload(QueuedRequest r) {
			boolean error = false;
			HttpUriRequest request = null;
			
			if(r.requestType == QueuedRequest.requestTypeText) {
				HttpPost postRequest = new HttpPost(r.url);
				request = postRequest;        	
				try {
					// An encoding failure marks the request as failed, and the send below is then
					// skipped.
					postRequest.setEntity(new UrlEncodedFormEntity(r.nameValuePairs, "GBK"));
				}catch (UnsupportedEncodingException e) {
					error = true;
					Log.e("HttpManager", e.getMessage(), e);
				}
			}else {
				request = new HttpGet(r.url);
			}	
			
			if(error == false && r.requestType == QueuedRequest.requestTypeText) {
				InputStreamReader reader = null;
				try {					
					StringBuffer sb = new StringBuffer();	
					HttpResponse response = httpClient.execute(request);					
					if(response == null)
						return;
					HttpEntity entity = response.getEntity();
					// The charset comes from the response's Content-Type; GBK is used when none is
					// given.
					final String charset = EntityUtils.getContentCharSet(entity);
					reader = new InputStreamReader(entity.getContent(), 
									TextUtils.isEmpty(charset) ? "GBK" : charset);
					
					char[] buffer = new char[BUFSIZE];
					while (true) {
						final int count = reader.read(buffer, 0, buffer.length);
						if (count == -1)
							break;
						sb.append(buffer, 0, count);
					}
					r.result = sb.toString();
	            } catch (ClientProtocolException e) {
	            	error = true;
	            } catch (IOException e) {
	            	error = true;
	            } finally {
	            	// closed on every path, a failed read included
	            	closeQuietly(reader);
	            }
			}else if(error == false && r.requestType == QueuedRequest.requestTypeImage) {
				InputStream is = null;
				FileOutputStream outStream = null;
				try {
					HttpResponse response = httpClient.execute(request);
					if(response == null)
						return;
					is = response.getEntity().getContent();
					// Image requests reuse the pair list as paths: the value at index 1 is a
					// prefix joined to the value at index 0, so "/sdcard/img/" and "a.png" give
					// "/sdcard/img/a.png", and the result is "a.png".
					String filePath = r.nameValuePairs.get(0).getValue();
					String filePathName = r.nameValuePairs.get(1).getValue();
					File f = new File(filePathName+filePath);

					// A stale file is removed and recreated so the download starts from an empty
					// file.
					if(f.exists()){
						f.delete();
					}
					f.createNewFile();
					
					outStream = new FileOutputStream(f);
					byte[] b = new byte[BUFSIZE<<2];
					int j = 0;
					while ((j = is.read(b)) != -1)
					{
						outStream.write(b, 0, j);
					}
					r.result = filePath;
				} catch (ClientProtocolException e) {
					error = true;
				} catch (IOException e) {
					error = true;
				} finally {
					// both streams are closed on every path, a failed read or write included
					closeQuietly(is);
					closeQuietly(outStream);
				}
			}else if(error == false && r.requestType == QueuedRequest.requestTypeText_Get){
				try {									
					HttpResponse response = httpClient.execute(request);
					final HttpEntity entity = response.getEntity();
					final String charset = EntityUtils.getContentCharSet(entity);
					
					r.result = EntityUtils.toString(entity, TextUtils.isEmpty(charset) ? "GBK" : charset);
	            } catch (ClientProtocolException e) {
	            	error = true;
	            } catch (IOException e) {
	            	error = true;
	            }
			}else {
				error = true;
				Log.e("HttpManager", "Not defined requestType: " + r.requestType);
			}
			
			// When the cancel tracker says this call's times and group are no longer current, the
			// response is only logged and the handler is not told.
			if(r.netOpTimes != null && r.netOpTimes.isCurrentNetCancled(r.selfTimes, r.selfGroup)) {
				//记录日志：网络返回但不响应
				UmpLog.i("网络请求返回请求ID："+r.requestId+"第"+r.selfTimes+"次,第"+r.selfGroup+"组请求不响应，最后一次编号"+r.netOpTimes.currentTimes);
			}else {
				//记录日志，则允许下一次相同的请求响应
				UmpLog.i("返回结果，则允许下一次相同"+r.requestId+"的请求第"+r.selfGroup+"组请求响应，最后一次编号"+r.netOpTimes.currentTimes);
				// Opens the tracker to the next group so that a later identical request can
				// respond.
				r.netOpTimes.reSetNextGroup();
				
				if(error == false) {
					if(r.handler != null) {
						Message msg = r.handler.obtainMessage(MSGCODE_HTTP_RESPONSE, r);
						r.handler.sendMessage(msg);
					}
				}
				else {
					// A retry goes back through the dispatcher after one second, with one fewer
					// attempt left.
					if(r.retry > 0) {
						--r.retry;
						download(r, 1000);
					}else {
						if(r.handler != null) {
							synchronized(failedStatusLock) {
								// The first final failure switches the status to failed. In both
								// the normal and the failed state the request is queued and an
								// error message goes to its handler.
								if(failedStatus == STATUS_NORMAL) {
									failedStatus = STATUS_FAILED;
									
									failedRequests.add(r);
									Message msg = r.handler.obtainMessage(MSGCODE_HTTP_ERROR, r);
									r.handler.sendMessage(msg);
								}else if(failedStatus == STATUS_FAILED) {
									failedRequests.add(r);
									Message msg = r.handler.obtainMessage(MSGCODE_HTTP_ERROR, r);
									r.handler.sendMessage(msg);
								}else {
									download(r, 3000);
								}
							}
						}
					}
				}
			}
			
		}
	}
	/**
	 * Close errors are swallowed so that cleanup in finally blocks cannot hide the request's own
	 * outcome.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	private void download(QueuedRequest qr) {
		Message msg = Message.obtain();
		msg.obj = qr;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Same as the single-argument form, except that dispatch waits the given number of
	 * milliseconds.
	 */
	private void download(QueuedRequest qr, int millisec) {
		Message msg = Message.obtain();
		msg.obj = qr;
		
		mHandler.sendMessageDelayed(msg, millisec);
	}
	
	/**
	 * Queues a form POST. The tracker's selfTimes and currentGroup are copied now so the worker
	 * can later tell whether this call was superseded.
	 */
	public void request(ArrayList<BasicNameValuePair> nameValuePairs, int requestId, Handler handler
			,NetOpTimes netOptimes) {
		QueuedRequest qr = new QueuedRequest();
		qr.requestType = QueuedRequest.requestTypeText;
		qr.requestId = requestId;
		qr.url = "";
		qr.nameValuePairs = nameValuePairs;
		qr.handler = handler;
		qr.selfTimes = netOptimes.selfTimes;
		qr.netOpTimes = netOptimes;
		qr.selfGroup = netOptimes.currentGroup;
		
		download(qr);
	}
}
