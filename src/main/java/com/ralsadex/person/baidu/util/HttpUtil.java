/*
 * Turns asynchronous Volley requests into a blocking call that returns the response body as a
 * string. executeVolley builds the final URL and adds a GET, JSON-body or multipart request,
 * tagged with this instance, to the application-wide queue. It also starts a watchdog task on a
 * shared pool. It then waits on this object's monitor until a Volley callback, the watchdog or
 * cancleHttpRequest stores a result and posts a message, whose main-thread handler calls
 * notifyAll. Because that wake-up runs on the main looper, executeVolley has to be called from a
 * background thread.
 */
package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ralsadex.person.baidu.application.MyApplication;
import com.ralsadex.person.baidu.entity.FormImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpUtil {

	private Context context;
	private RequestQueue mRequestQueue;

	/**
	 * Time of the last cancellation; a waiting call ends as cancelled only when this is later than
	 * that call's own start time.
	 */
	private long mCancelRequestTime;

	private String englishUrl = "http://api.english.example/api/";// API请求英文地址
	public static final String GET = "get";
	public static final String POST = "post";
	public static final String PUT = "put";
	public static final String DELETE = "delete";
	public static final String File = "file";
	public static final String ERROR_TIMEOUT = "com.android.volley.TimeoutError";
	public static final String ERROR_CANCEL = "com.android.volley.CancelRequestError";
	public static String baseUrl_src = "http://api.service.example:81/api/";
	// 开发人员如果用到API请用该接口地址作为前缀添加到部分URL前面
	public static String baseUrl = baseUrl_src;
	// 版本更新检查的完整地址
	public static String updateUrl = "http://webapi.gps-service.example:81/api/app/getlist";
	// 流量卡H5详情页地址
	public static String h5DetailsUrl = "http://203.0.113.22:8013/#/h5-details";
	String chatUrl = "http://203.0.113.67:8300/chat/";

	private String BOUNDARY = "-----------------SplitLine"; // 数据分界线
	private String MULTIPART_FORM_DATA = "multipart/form-data";

	public ArrayList<FormImage> mListItem;
	/**
	 * When true, relative URLs are prefixed with chatUrl instead of baseUrl.
	 */
	private boolean isChatRequest = false; // 主要用于http请求前缀的判断
	/**
	 * Volley socket timeout of 60000 ms; with mReLinkCount at 0, no retry is made.
	 */
	private int requestTimeOut = 1000 * 60;// 设置最大请求超时时间
	/**
	 * Number of one-second watchdog ticks before a request that still has no result is cancelled
	 * and reported as a timeout.
	 */
	private long threadTimeOut = 60;// 自定义超时时间 单位为秒
	private int mReLinkCount = 0;// 重连次数
	private float mBackoffMultiplier = 1f;// 补偿操作

	private boolean isOnDestroy = false;// 是否销毁当前请求
	/**
	 * Static, so the ten-thread pool created by the first constructor serves the watchdogs of
	 * every instance.
	 */
	private static ExecutorService threadPool;

//定义handler 主要让调用该工具类的线程得到通知
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// The message content is ignored; any message just wakes every thread waiting on this
		// instance.
		@Override
		public void handleMessage(Message msg) { // 唤醒等待请求结果的线程
			synchronized (HttpUtil.this) {
				HttpUtil.this.notifyAll();
			}
		}
	};

	public HttpUtil(Context context, boolean isChatRequest) {
		this(context);
		this.isChatRequest = isChatRequest;
	}

	public HttpUtil(Context context) {
		super();
		this.context = context;
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(10);
		}
	}

	public String executeVolley(String type, String url, JSONObject jsonRequest) {
		// After cancleHttpRequest, every call returns null at once until enableHttpRequest clears
		// the flag.
		if (isOnDestroy) {
			LogUtil.e("HttpUtil", "取消：" + url);
			return null;
		}
		
		// reqTime lets the wait loop tell a cancellation issued during this call apart from an
		// earlier one.
		final long reqTime = System.currentTimeMillis();
		// One-element arrays let the anonymous callbacks and the watchdog write results that this
		// method reads back.
		final String[] outResult = new String[1];
		final String[] currentUrlStr = new String[1];
		String languageType = MyApplication.context.getResources().getConfiguration().locale.toString();
		String finalLanguageType;
		if(languageType.contains("zh")){
			finalLanguageType = languageType;
		}else{
			finalLanguageType = languageType;
		}
		String requestBaseUrl = isChatRequest ? chatUrl : baseUrl;
		if (!url.startsWith("http")) {
			url = requestBaseUrl + url;
		}
		// Appends an R parameter made of the current millis followed by four random digits, so no
		// two request URLs are identical.
		if (url.contains("?")) {
			url = url + "&R=" + System.currentTimeMillis()+getFourRandom();
		} else {
			url = url + "?R=" + System.currentTimeMillis()+getFourRandom();
		}
		LogUtil.e("url", "Type=" + type + ",url=" + url);
		// 对所有含有account的参数值进行URL编码
		String[] msgg = null;
		String value = "";
		try {
			// Rebuilds the query with the value of each parameter containing "account"
			// URL-encoded, so "account=a b" becomes "account=a+b"; a parameter such as "account="
			// with no value throws on index 1, and the catch leaves url unchanged.
			String part1 = url.split("\\?")[0] + "?";
			for (int i = 0; i < url.split("\\?")[1].split("&").length; i++) {
				msgg = url.split("\\?")[1].split("&");
				if (msgg[i].contains("account")) {
					value = msgg[i].split("=")[1];
					value = URLEncoder.encode(value, "utf-8");
					msgg[i] = msgg[i].split("=")[0] + "=" + value;
				}
				part1 = part1 + (i == 0 ? msgg[i] : "&" + msgg[i]);
			}
			url = part1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callbacks store this final URL so that the wait loop's equals check against url
		// succeeds.
		String tempUrlStr = url;
		// 超时计时线程，超时后取消请求并唤醒等待线程
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				boolean isRunner = true;
				long count = 0;
				while (isRunner) {
					count++;
					try {
						Thread.sleep(1000);
						if (outResult[0] == null) {
							// After threadTimeOut ticks with no result (60 ticks of 1000 ms),
							// every request tagged with this instance is cancelled and the timeout
							// message becomes the result; if a result arrives first, the loop
							// stops on the next tick.
							if (count >= threadTimeOut) {
								MyApplication.getHttpQueues().cancelAll(HttpUtil.this);
								VolleyError error = new VolleyError("com.android.volley.TimeoutError");
								LogUtil.e("error", "自定义判断超时");
								String resultText = handleVolleyErrorMsg(error);
								outResult[0] = resultText;
								currentUrlStr[0] = tempUrlStr;
								handler.sendEmptyMessage(1);
								isRunner = false;
							}
						} else {
							isRunner = false;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		String mUrl = url;
		if (type.equals(GET)) {
			final StringRequest mStringRequest = new StringRequest(Request.Method.GET, mUrl,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							currentUrlStr[0] = tempUrlStr;
							outResult[0] = response;
							LogUtil.e("success", "Result=" + response);
							handler.sendEmptyMessage(1);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							currentUrlStr[0] = tempUrlStr;
							// Errors give an empty string rather than null.
							outResult[0] = "";
							handler.sendEmptyMessage(1);
						}
					}) {
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept-Language", finalLanguageType);
					headers.put("Cache-Control", "no-cache");
					headers.put("Pragma", "no-cache");
					return headers;
				}
			};
			// Tagging with this instance lets cancelAll(this) remove only this helper's requests.
			mStringRequest.setTag(this);
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
					requestTimeOut,
					mReLinkCount,
					mBackoffMultiplier));
			outResult[0] = null;
			MyApplication.getHttpQueues().add(mStringRequest);
		} else if (type.equals(POST) || type.equals(PUT) || type.equals(DELETE)) {
			// jsonRequest must be non-null for these types, because it is logged before the
			// request is built.
			LogUtil.e("jsonRequest", "jsonRequest=" + jsonRequest.toString());
			// 1, 2 and 3 are Volley's Request.Method codes for POST, PUT and DELETE.
			int POSTType = 0;
			if (type.equals(POST)) {
				POSTType = 1;
			} else if (type.equals(PUT)) {
				POSTType = 2;
			} else if (type.equals(DELETE)) {
				POSTType = 3;
			}
			JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(POSTType, mUrl, jsonRequest,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {
				// The raw body text is captured here, on Volley's network thread, before JSON
				// parsing; the listeners above are left empty.
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					currentUrlStr[0] = tempUrlStr;
					try {
						String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
						outResult[0] = json;
						LogUtil.e("success", "Result=" + json);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// finally sends the wake-up even if charset decoding throws, so the wait
						// still ends, in that case with a null result.
						handler.sendEmptyMessage(1);
					}
					return super.parseNetworkResponse(response);
				}

				@Override
				protected VolleyError parseNetworkError(VolleyError volleyError) {
					currentUrlStr[0] = tempUrlStr;
					outResult[0] = "";
					handler.sendEmptyMessage(1);
					return super.parseNetworkError(volleyError);
				}

				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept-Language", finalLanguageType);
					headers.put("Cache-Control", "no-cache");
					headers.put("Pragma", "no-cache");
					return headers;
				}
			};
			mJsonObjectRequest.setTag(this);
			mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
					requestTimeOut,
					mReLinkCount,
					mBackoffMultiplier));
			outResult[0] = null;
			MyApplication.getHttpQueues().add(mJsonObjectRequest);
		} else if (type.equals(File)) {
			// File uploads are sent as POST with a multipart body built from mListItem, which
			// callers fill before the call.
			StringRequest mRequest = new StringRequest(Request.Method.POST, mUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					currentUrlStr[0] = tempUrlStr;
					outResult[0] = response;
					LogUtil.e("success", "Result=" + response);
					handler.sendEmptyMessage(1);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					currentUrlStr[0] = tempUrlStr;
					outResult[0] = "";
					handler.sendEmptyMessage(1);
				}
			}) {
				@Override
				public String getBodyContentType() {
					return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
				}

				@Override
				public byte[] getBody() throws AuthFailureError {
					// With no images, the body falls back to StringRequest's default.
					if (mListItem == null || mListItem.size() == 0) {
						return super.getBody();
					}
					StringBuffer strBuf = new StringBuffer();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					int count = mListItem.size();
					for (int i = 0; i < count; i++) {
						FormImage item = mListItem.get(i);
						// Each part is a boundary line, a Content-Disposition header with the
						// field name and file name, a Content-Type header, a blank line, the raw
						// bytes and then CRLF.
						strBuf.append("--" + BOUNDARY).append("\r\n").append("Content-Disposition: form-data;")
								.append(" name=\"").append(item.getName()).append("\"")
								.append("; filename=\"")
								.append(item.getFileName())
								.append("\"")
								.append("\r\n")
								.append("Content-Type: ")
								.append(item.getMime())
								.append("\r\n").append("\r\n");
						try {
							bos.write(strBuf.toString().getBytes("utf-8"));
							bos.write(item.getValue());
							bos.write("\r\n".getBytes("utf-8"));
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Clearing the buffer keeps each part's headers from repeating those of
						// the previous part.
						strBuf.delete(0, strBuf.length());
					}
					// The closing boundary carries a trailing "--" that marks the end of the form.
					String endLine = "--" + BOUNDARY + "--" + "\r\n";
					try {
						bos.write(endLine.toString().getBytes("utf-8"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.v("tag", "=====formImage====" + '\n' + bos.toString());
					return bos.toByteArray();
				}

			};
			mRequest.setTag(this);
			mRequest.setRetryPolicy(new DefaultRetryPolicy(
					requestTimeOut,
					mReLinkCount,
					mBackoffMultiplier));
			outResult[0] = null;
			MyApplication.getHttpQueues().add(mRequest);
		}

		boolean isYield = true;
		while (isYield) {
			try {
				synchronized (HttpUtil.this) {
					// Waits only while no result URL is set, the instance is active and no
					// cancellation came after reqTime. The check runs inside the monitor, so a
					// result stored before this point skips the wait.
					if (currentUrlStr[0] == null && !isOnDestroy && (mCancelRequestTime - reqTime) <= 0) {
						HttpUtil.this.wait();
					}
				}
				// 当取消请求时
				if (isOnDestroy || (mCancelRequestTime - reqTime) > 0) {
					VolleyError error = new VolleyError("com.android.volley.CancelRequestError");
					LogUtil.e("error", "取消请求");
					String resultText = handleVolleyErrorMsg(error);
					outResult[0] = resultText;
					currentUrlStr[0] = url;
					handler.sendEmptyMessage(1);
				}
				// A wake-up without a result loops back and waits again.
				if (currentUrlStr[0] == null) {
					continue;
				} else if (currentUrlStr[0].equals(url)) {
					isYield = false;
				}
			} catch (InterruptedException e) {
				// An interruption stops the wait and returns whatever outResult holds, which may
				// be null.
				e.printStackTrace();
				break;
			}
		}
		// A result containing this fixed text is reported as ERROR_TIMEOUT.
		if (outResult[0] != null && outResult[0].contains("等待的操作过时")) {
			outResult[0] = ERROR_TIMEOUT;
		}
		return outResult[0];
	}

	/**
	 * Returns the error's message, or its toString when the message is null; for the errors built
	 * in this class, the message equals ERROR_TIMEOUT or ERROR_CANCEL.
	 */
	private String handleVolleyErrorMsg(VolleyError volleyError) {
		try {
			String resultText = null;
			if (volleyError.getMessage() != null) {
				resultText = volleyError.getMessage();
				LogUtil.e("error-1", "Result=" + resultText);
			} else {
				resultText = volleyError.toString();
				LogUtil.e("error-2", "Result=" + resultText);
			}
			if (resultText.equals(ERROR_TIMEOUT)) {
			} else if (resultText.equals(ERROR_CANCEL)) {
			}
			return resultText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught; it still wakes waiters and returns null.
		handler.sendEmptyMessage(1);
		return null;
	}

	public RequestQueue getRequestQueue() {
		return MyApplication.getHttpQueues();
	}

	public void enableHttpRequest() {
		this.isOnDestroy = false;
	}

	/**
	 * The time and flag are set before the wake-up so that the woken wait loop sees the
	 * cancellation.
	 */
	public void cancleHttpRequest() {
		this.mCancelRequestTime = System.currentTimeMillis();
		this.isOnDestroy = true;
		MyApplication.getHttpQueues().cancelAll(this);
		handler.sendEmptyMessage(1);
	}
	/**
	 * nextInt(10000) gives 0 to 9999, left-padded with zeros to four digits, so 42 becomes "0042".
	 */
	public String getFourRandom() {
		String str = new Random().nextInt(10000) + "";
		int c = 4 - str.length();
		if (str.length() < 4) {
			for (int i = 1; i <= c; i++) {
				str = "0" + str;
			}
		}
		return str;
	}

	/**
	 * Downloads baseUrl + downloadUrl into path/name, overwriting an existing file. Returns false
	 * if creating the file or any transfer step throws.
	 */
	public boolean downloadFile(String downloadUrl, String path, String name) {
		String localPath = path + "/" + name;
		File target = new File(localPath);
		OutputStream out = null;
		InputStream input = null;
		if (target.exists()) {
			LogUtil.e("DOWNLOAD", "exits");
		} else {
			File file = new File(path);
			file.mkdir();
			try {
				target.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
			LogUtil.e("DOWNLOAD_downloadUrl", downloadUrl);
			URL mUrl = new URL(baseUrl + downloadUrl);
			URLConnection conn = mUrl.openConnection();
			input = conn.getInputStream();
			byte[] temp = new byte[1024];
			int i = 0;
			out = new FileOutputStream(target);
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((i = input.read(temp)) != -1) {
				out.write(temp, 0, i);
			}
			LogUtil.e("DOWNLOAD", downloadUrl + "下载成功");
			out.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The streams are closed again here so that a failure mid-transfer still releases
			// them; closing an already closed stream has no effect.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
