/*
 * Sends service requests to one fixed server address and reports each outcome to the caller's
 * Handler as a MSGCODE_HTTP_RESPONSE or MSGCODE_HTTP_ERROR message whose obj is the QueuedRequest.
 * request() builds the JSON body and posts it through a shared asynchronous client. The private
 * download() path hands a request to a dispatcher thread, which gives it to one of six worker
 * threads that each do a blocking HTTPS POST. The dispatcher and the workers share a bitmask of
 * busy workers, and failed requests collect in a queue guarded by a status flag. The single
 * instance is created lazily, and its constructor starts all threads.
 */
package com.brarotro.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.brarotro.common.util.UmpLog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public final class HttpManagerJson {
	
	private static final int MAX_RETRY_TIMES = 0; //用户在请求失败后最大的重试次数
	// how many worker threads
	private static final int numWorkingThreads = 6;  //线程的个数,6线程
	
	public static final int MSGCODE_HTTP_ERROR = 0;   //http请求错误的标志为0
	public static final int MSGCODE_HTTP_RESPONSE = 1;   //html请求响应标志为1
	private static final int BUFSIZE = 1024;  //网络请求buffer长度
	// worker threa's bits to indicate whether it is working or not
	private static final int allWorkingThreadBits = (1 << numWorkingThreads) - 1;  //网络工作模式为64,然后-1,这样后6位完全填满.
	private Context mContext;
	
	/**
	 * Bit i is set while worker i runs a request: the dispatcher sets it when handing over work
	 * and the worker clears it after doDownload returns, so a set bit means busy.
	 */
	private int availableWorkingThreadBits = 0; //正在工作的网络请求线程的标志位

	private Handler[] threadHandlers = new Handler[numWorkingThreads];

	private static final boolean DEBUG = true;  //调试模式
	private static final int STATUS_NORMAL = 0; 
	private static final int STATUS_FAILED = 1;
	private static final int RESUME_MESSAGE_ID = 1234;
	
	/**
	 * 存放重连失败后的队列
	 */
	private Queue<HttpManager.QueuedRequest> failedRequests = new LinkedList<HttpManager.QueuedRequest>();

	/**
	 * 重连状态
	 */
	private Integer failedStatus = STATUS_NORMAL;
	private Handler mHandler;

	/**
	 * 接口地址，可由系统属性 app.server.url 指定
	 */
	public static String serverUrl = System.getProperty("app.server.url", "https://app.bank.example/app");
	
	/**
	 * 处理网络请求入口的线程
	 *
	 */
	private class Dispatcher extends HandlerThread {

		public Dispatcher() {
			super("dispatcher");
		}
		
		public void init(){
			// getLooper() waits until the started thread has its Looper ready, which is why init
			// is called only after start().
			mHandler = new Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					processMessage(msg);
				}
			};
		}
		
		//当信息接收到时候,进行的处理
		private void processMessage(Message msg) {
			if (msg.what == RESUME_MESSAGE_ID) {
				synchronized (failedStatus) {
					failedStatus = STATUS_NORMAL;
				}
			} else if (availableWorkingThreadBits != allWorkingThreadBits) {
				// Only reached when at least one bit is clear, so the scan always finds a worker;
				// it picks the lowest free id, e.g. mask 0b000101 gives id 1 and the mask becomes
				// 0b000111.
				int threadid = -1;  //没有可用的线程id,赋值默认为-1
				for (int i=0; i<numWorkingThreads; ++i) {
					if ((availableWorkingThreadBits & (1<<i)) == 0) { //总体一个循环,找到可用的线程的id
						threadid = i;
						break;
					}
				}
				availableWorkingThreadBits |= (1 << threadid);  //修改当前网络请求线程可用状态
				// A new message carries the request because the Looper recycles the incoming one
				// once handleMessage returns.
				Message msg2 = Message.obtain();
				msg2.obj = msg.obj;     //赋值请求对象
				threadHandlers[threadid].sendMessage(msg2);   //给线程发送逻辑指令
			} else {  //一条消息,没有空闲的线程,1秒后发送再尝试
				// All six are busy, so the request loops back to this same handler after 1000 ms;
				// its what stays 0, so it is never taken for a resume message.
				Message msg2 = Message.obtain();
				msg2.obj = msg.obj;
				mHandler.sendMessageDelayed(msg2, 1000);
			}
		}
	}

	//主体的下载线程
	private class Downloader extends HandlerThread {
		private int id = 0;
		
		public Downloader(int id) {
			super("worker" + id);
			this.id = id;
		}
		
		//初始化数据
		public void init(){
			// doDownload blocks for the whole request, so the busy bit is cleared only after the
			// result has been delivered, retried or reported as failed.
			threadHandlers[id] = new Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					doDownload((HttpManager.QueuedRequest)msg.obj);  //接口请求
					availableWorkingThreadBits &= ~(1<<id);  //当前该线程的状态设置为空闲
				}
			};
		}
		
		private void doDownload(HttpManager.QueuedRequest r) {
			boolean error = false;
			// The URL on the request is always replaced with the server address, so the caller's
			// value has no effect here.
			r.url = serverUrl;
			String url = r.url;
			OutputStream out = null; //写
			BufferedReader reader = null; //读
			String result = "";
			String param = null;
			ArrayList<BasicNameValuePair> nameValuePairs = r.nameValuePairs;
			String charset="utf-8";
			HttpRequestPramsHelp helper = new HttpRequestPramsHelp();
			param = helper.getParams(mContext,r.serviceId,nameValuePairs);
			UmpLog.i("请求参数为：" + param);
			try {
				URL realUrl = new URL(url);
				// The cast needs an https address; any other scheme fails here and, like every
				// exception in this block, ends as an error with an empty result.
				HttpsURLConnection conn = (HttpsURLConnection) realUrl
						.openConnection();
				// 设置通用的请求属性
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("Accept-Charset", charset);
				conn.setRequestProperty("user-agent",
						"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=" + charset);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// 获取URLConnection对象对应的输出流
				out = conn.getOutputStream();
				// 发送请求参数
				out.write(param.getBytes("utf-8"));
				// flush输出流的缓冲
				out.flush();
				StringBuilder sb = new StringBuilder();
				// 定义BufferedReader输入流来读取URL的响应
				InputStream inputStream = conn.getInputStream();
				//在这一点获取到了返回参数
				int tempL = inputStream.available();
				System.out.println("返回数据长度:" + tempL);
				reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8192);
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
			} catch (Exception e) {
				UmpLog.e("网络请求发生错误");
				e.printStackTrace();
				error = true;
			}finally{       
		        //使用finally块来关闭输出流、输入流
		        try{
		            if(out!=null){
		                out.close();
		            }
		           if(reader!=null){
		               reader.close();
		            }
		        }
		        catch(IOException ex){
		        	UmpLog.i("out in资源释放失败");
		            ex.printStackTrace();
		        } 
		    }
			r.result = result;
			System.out.println(r.serviceId + "网络返回result:" + result);
			// Stale check against the shared NetOpTimes: a request recorded at selfTimes 1 after
			// currentTimes has moved to 2 fails the check (1 != 2) and its result is dropped, as
			// is any request from an older group or after cancellation.
			if(r.netOpTimes!=null&&r.netOpTimes.isCurrentNetCancled(r.selfTimes,r.selfGroup)){  //如果网络请求被取消了.
				//如果网络请求被中断了，则不返回结果处理了！
				UmpLog.i("网络请求返回请求ID：" + r.requestId + "第" + r.selfTimes + "次,第" + r.selfGroup + "组请求不响应，最后一次编号" + r.netOpTimes.currentTimes);
			}else{
				UmpLog.i("返回结果，则允许下一次相同" + r.requestId + "的请求第" + r.selfGroup + "组请求响应，最后一次编号" + r.netOpTimes.currentTimes);
				// Zeroes the counters and moves to the next group, so any other response still in
				// flight from the old group now fails the group check and is dropped.
				r.netOpTimes.reSetNextGroup();
				if (!error) {
					if (r.handler != null) {
						r.handler.sendMessage(r.handler.obtainMessage(MSGCODE_HTTP_RESPONSE, r));
					}
					return;
				}else{
					// r.retry is the remaining retry budget; each retry decrements it and goes
					// back through the dispatcher after 1000 ms.
					if (r.retry > 0) { //失败后再次尝试请求
						r.retry--;
						download(r, 1000);
					} else {
						if (r.handler != null) {
							// The first failure with no retries left switches the status to
							// failed; later ones are queued too, and each caller still gets an
							// error message. Only a resume message sets the status back to normal.
							synchronized (failedStatus) {
								if (failedStatus == STATUS_NORMAL) {
									failedStatus = STATUS_FAILED;
									failedRequests.add(r);
									Message msg = r.handler.obtainMessage(MSGCODE_HTTP_ERROR, r);
									r.handler.sendMessage(msg);
								} else if (failedStatus == STATUS_FAILED) {
									failedRequests.add(r);
									Message msg = r.handler.obtainMessage(MSGCODE_HTTP_ERROR, r);
									r.handler.sendMessage(msg);
								} else {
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
	 * Workers start before the dispatcher, so threadHandlers is filled before any request can be
	 * dispatched; all threads are daemon threads.
	 */
	private HttpManagerJson(Context context) {		
		this.mContext = context;
		//主线程线程初始化,并且每个子线程都开启.
		for (int i=0; i<numWorkingThreads; ++i) {
			Downloader worker = new Downloader(i);
			worker.setDaemon(true);   //设置当前线程是为守护者线程
			worker.start();    //线程开启
			worker.init();
		}
		//监听线程初始化
		Dispatcher dispatcher = new Dispatcher();
		dispatcher.setDaemon(true);
		dispatcher.start();
		dispatcher.init();
	}
	/**
	 * Reads the stream in 4096-byte chunks until read returns -1; the stream is left open for the
	 * caller to close.
	 */
	public String  inputStream2String(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;)
        {
            // The bytes are decoded once, at the end, with the platform default charset.
            out.write(b, 0, n);
        }
        return out.toString();
    }
	private static HttpManagerJson httpManager;

	/**
	 * Lazily creates the single instance; the context from the first call is kept and later
	 * contexts are ignored.
	 */
	public static HttpManagerJson getInstance(Context context) {
		if (httpManager == null) {
			httpManager = new HttpManagerJson(context);
		}
		return httpManager;
	}
	private void download(HttpManager.QueuedRequest qr) {
		Message msg = Message.obtain();
		msg.obj = qr;
		mHandler.sendMessage(msg);
	}
	
	private void download(HttpManager.QueuedRequest qr, int millisec) {
		Message msg = Message.obtain();
		msg.obj = qr;
		mHandler.sendMessageDelayed(msg, millisec);
	}
	
	/**
	 * Records the NetOpTimes position (selfTimes, currentGroup) on a new QueuedRequest and posts
	 * the JSON body straight through the async client, bypassing the worker threads and their
	 * stale check; netOptimes must not be null.
	 */
	public void request(ArrayList<BasicNameValuePair> nameValuePairs, int requestId, Handler handler, final NetOpTimes netOptimes, final String serviceId) {
		final HttpManager.QueuedRequest qr = new HttpManager.QueuedRequest();
		qr.requestType = HttpManager.QueuedRequest.requestTypeText;
		qr.serviceId = serviceId;
		qr.requestId = requestId;
		qr.url = "";
		qr.nameValuePairs = nameValuePairs;
		qr.handler = handler;
		qr.selfTimes = netOptimes.selfTimes;
		qr.netOpTimes = netOptimes;
		qr.selfGroup = netOptimes.currentGroup;
		
		try {    
			//POST直接该url
			String param = new HttpRequestPramsHelp().getParams(mContext, serviceId,nameValuePairs);

			String charset="utf-8";
			StringEntity entity = new StringEntity(param,charset);      
			// This path labels the body as JSON, whereas the worker path labels the same body as
			// form-urlencoded.
			TwitterRestClient.getClient().post(mContext, serverUrl, entity, "application/json; encoding=utf-8",
					new TextHttpResponseHandler(charset) {                     
						@Override                    
						public void onSuccess(int statusCode, Header[] headers, String responseString) {                            
							 // called when response HTTP status is "200 OK"
							System.out.println(serviceId + "网络返回result:" + responseString);
							if(handler!=null){    //调用消息传入,处理接口数据
								qr.result = responseString;          
								handler.sendMessage(handler.obtainMessage(MSGCODE_HTTP_RESPONSE, qr));                        
							}                  
						}                                
						@Override                  
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {                
							System.out.println(serviceId + "网络异常:" + responseString);
							if(handler!=null){
								handler.sendMessage(handler.obtainMessage(MSGCODE_HTTP_ERROR, qr));                         
							}
							return;           
						}           
					});               
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}    	
	}		
	
}
