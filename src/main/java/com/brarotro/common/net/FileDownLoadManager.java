/*
 * Downloads a URL to a local file on a background thread, reporting percent progress and
 * signalling the outcome through a Handler. doInBackground first probes the content length with an
 * uncompressed request, then fetches the body with AndroidHttpClient and writes it in 4096-byte
 * chunks to cacheFilePath. Progress is derived from how many bytes the file already holds, read
 * back through a second stream on the same file. onPostExecute cancels the dialog, sends a success
 * or failure message and, on failure, shows a toast when no network is available.
 */
package com.brarotro.common.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.brarotro.common.UmpConstants;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 功能：文件下载管理（用异步线程操作）
 */
public class FileDownLoadManager extends AsyncTask<String, Integer, Boolean> {
	public static final int BUFFER_SIZE = 4096;//缓冲区大小
	public static final String TAG="FileDownLoadManager";//调用类名称
	private String cacheFilePath;	//缓存文件地址
	private IUpdatePercent updateShow;	//更新下载进程百分比
	private Context mContext;
	private Handler handler;//通过线程处理UI必须用上此句柄
	private ProgressDialog progress;//加载框
	/**
	 * Content length from the probe; URLConnection reports -1 when the server gives none.
	 */
	private int size = 0;//文件总长度
	/**
	 * Read-back stream on the target file, opened at the first chunk; its available() count stands
	 * for the bytes written so far.
	 */
	private FileInputStream fis;
	
	/**
	 * 构造函数
	 * @param context
	 * @param cacheFilePath：缓存文件地址
	 * @param update：IUpdatePercent接口，作为参数传地址
	 * @param handler
	 * @param progress
	 */
	public FileDownLoadManager(Context context,String cacheFilePath,IUpdatePercent update,Handler handler,ProgressDialog progress){
		mContext = context;
		this.cacheFilePath = cacheFilePath;
		this.updateShow = update;
		this.handler = handler;
		this.progress = progress;
	}

	/**
	 * doInBackground(Params...) 后台执行，比较耗时的操作都可以放在这里。
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		URL url = null;
		try {
			// Only params[0] is used, and that same URL is requested twice: once for the length,
			// once for the body.
			url = new URL(params[0]);
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("Accept-Encoding", "identity");//禁用压缩，取得原始文件长度
			size = conn.getContentLength();
			// only the length was wanted: the probe's own connection is released here
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		AndroidHttpClient httpClient = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			httpClient = AndroidHttpClient.newInstance(null, mContext);
			HttpGet request = new HttpGet(params[0]);
			HttpResponse response = sendRequest(httpClient, request);
			file = new File(cacheFilePath);
			// createNewFile leaves an existing file in place; the FileOutputStream opened next
			// truncates it.
			file.createNewFile();
			fos = new FileOutputStream(file);
			InputStream is = openResponseEntity(response);
			byte[] buf = new byte[BUFFER_SIZE];
			 int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
		        if(fis == null) fis = new FileInputStream(file);
				int available = fis.available();
				// For example, with size 8192, after the first 4096-byte chunk available is 4096
				// and percent is 50. The product is taken in long, so files past 21 MB don't
				// overflow; with no length known (0 or -1) no percentage is shown.
				if (size > 0) {
					int percent = (int) ((available * 100L) / size);
					publishProgress(percent);
				}
			}
			// Reached only when the stream ends normally; any exception from the request, file or
			// read lands in the catch and yields false.
			return true;
		} catch (Exception e) {
			UmpLog.i("下载失败，网络异常");
			e.printStackTrace();
			return false;
		} finally {
			try {
				// The streams are closed only when fos was opened; a failure while closing them is
				// ignored.
				if (null != fos) {
					if(fis != null) fis.close();
					fos.close();
				}
			} catch (IOException e) {
			}
			// The client is closed after the streams on both success and failure.
			if (null != httpClient) {
				httpClient.close();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread with the percent from publishProgress; with no listener set,
		// progress is dropped.
		if(updateShow!=null)updateShow.updatePercent(values[0]);//UI界面百分比更新
		super.onProgressUpdate(values);
	}

	/**
	 * onPostExecute(Result)，
	 * 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
	 * 此方法在主线程执行，任务执行的结果作为此方法的参数返回
	 * @param result
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is cancelled for both outcomes, before the result message is sent.
		if(progress!=null)progress.cancel();//关闭进程
		// handler must be non-null.
		if(result==true){
			handler.sendEmptyMessage(UmpConstants.FILE_DOWNLOAD_SUCCESSED);
		}else{
			handler.sendEmptyMessage(UmpConstants.FILE_DOWNLOAD_FAILED);
			//下载失败时，做出网络查询
			boolean netStatus = GlobalUtil.isNetAvailable(mContext);
			if (!netStatus) {
				GlobalUtil.showToast(mContext, "网络错误，请检查网络设置!");
			}
			
		}
		super.onPostExecute(result);
    }
	private InputStream openResponseEntity(HttpResponse response) throws IOException {
		try {
			// Read failures are rethrown with a prefix naming the step; the cause survives only as
			// text.
			return response.getEntity().getContent();
		} catch (IOException ex) {
			throw new IOException("while getting entity: " + ex.toString());
		}
	}
	private HttpResponse sendRequest(AndroidHttpClient client, HttpGet request) throws IOException, IllegalArgumentException {
		try {
			// Same rewrapping for execute failures, for both IllegalArgumentException and
			// IOException.
			return client.execute(request);			
		} catch (IllegalArgumentException ex) {
			throw new IllegalArgumentException("while trying to execute request: "+ ex.toString());			
		} catch (IOException ex) {
			throw new IOException("while trying to execute request: " + ex.toString());
		}
	}
}
