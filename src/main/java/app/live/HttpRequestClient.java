/*
 * Sends live-module API calls as form POSTs on a background thread and returns each outcome
 * through a static Handler. sendRequest resolves the URL with buildUrl, posts the parameters with
 * postRequest and lets the request object parse the body. It then queues a numbered message, and
 * the handler calls the request's success or failure callback, shows a toast, or stores user data.
 * The last context given to sendRequest is kept in a static field that the handler and
 * isToastEnabled read. One OkHttpClient, built in the constructor, is shared through the lazily
 * created singleton.
 */
package app.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.ResponseException;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.utils.UrlEncoder;

import http.HttpConstants;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 网络请求客户端
 */

public class HttpRequestClient {

	/*
	 * OkHttpClient发送Http请求客户端
	 */
	private OkHttpClient client;
	/*
	 * 构造单例
	 */
	private static HttpRequestClient instance = null;

	/**
	 * 相对地址按接口环境补全主机
	 */
	private String buildUrl(Context context, String url) {
		// A relative path gets a host chosen from the numeric string resource
		// souyue_interface_env, which is looked up by name at runtime. Values 0 and 3 share one
		// HTTP host, 1 has its own, and 2 and any other value use the HTTPS host. The path is
		// appended as given, and a value that is not an integer makes parseInt throw.
		StringBuilder urlBuilder = new StringBuilder();
		
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			String souyue_interface_env = context.getResources()
					.getString(
							context.getResources().getIdentifier(
									"souyue_interface_env", "string",
									context.getPackageName()));
			switch (Integer.parseInt(souyue_interface_env)) {
			case 0:
				urlBuilder.append("http://api-test.example/");
				break;
			case 1:
				urlBuilder.append("http://api-staging.example/");
				break;
			case 2:
				urlBuilder.append("https://api.example/");
				break;
			case 3:
				urlBuilder.append("http://api-test.example/");
				break;
			default:
				urlBuilder.append("https://api.example/");
			}
			url = urlBuilder.append(url).toString();
		}
		return url;
	}

	/**
	 * Returns true only when the environment resource is 0 or 3, so values 1 and 2 suppress the
	 * network-error toast in both the handler and the failure path of sendRequest.
	 */
	public static boolean isToastEnabled(Context context) {
		boolean flag = false;
		String souyue_interface_env = context.getResources()
				.getString(
						context.getResources().getIdentifier(
								"souyue_interface_env", "string",
								context.getPackageName()));
		switch (Integer.parseInt(souyue_interface_env)) {
		case 0:
			flag = true;
			break;
		case 3:
			flag = true;
			break;
		}
		return flag;
	}

	private static final String TAG = HttpRequestClient.class.getSimpleName();

	/**
	 * 以表单方式POST编码后的参数，成功时返回响应体，否则返回空串
	 */
	private String postRequest(String url, String params) throws IOException {
		// The whole parameter string is URL-encoded and sent as the single form field lv_c, so the
		// server gets one value rather than separate fields.
		params = "lv_c=" + UrlEncoder.encode(params);
		MediaType type = FORM_MEDIA_TYPE;
		RequestBody body;
		Charset charset = HttpConstants.DEFAULT_CHARSET;
		// The form type already names UTF-8, so the charset comes from it. The default charset and
		// the appended charset parameter are used only when the type carries none.
		if (type != null) {
			charset = type.charset();
			if (charset == null) {
				charset = HttpConstants.DEFAULT_CHARSET;
				type = MediaType.parse(type + "; charset=utf-8");
			}
		}
		byte[] content = params.getBytes(charset);
		body = RequestBody.create(
				type,
				content,
				0,
				content.length);
		Request.Builder requestBuilder=new Request.Builder();

		if (url == null) {
			throw new IllegalArgumentException("url == null");
		}
		if (url.regionMatches(true, 0, "ws:",
				0, 3)) {
			url = "http:" + url.substring(3); 
		} else if (url.regionMatches(true, 0, "wss:",
				0, 4)){
			url = "https:" + url.substring(4); 
		}
		HttpUrl reqUrl = HttpUrl.parse(url);
		if (reqUrl == null) {
			throw new IllegalArgumentException(
					"unexpected url: " + url);
		}
		requestBuilder.url(reqUrl);
		Request request=requestBuilder.method("POST",body).build();
		Response response = client.newCall(request).execute();
		// A non-2xx status throws nothing and yields an empty string. The failure path in
		// sendRequest checks for that empty result before it offers the network-error toast.
		if (response.isSuccessful()) {
			String final_result = response.body().string();
			response.body().close();
			return final_result;
		} else {
			response.close();
			return "";
		}

	}

	/**
	 * 获取发送请求客户端的单例方法
	 * 
	 * @return HttpRequestClient
	 */
	public static HttpRequestClient getInstance() {
		if (instance == null)
			instance = new HttpRequestClient();
		return instance;
	}

	/**
	 * 媒体文件表单式传输内容头
	 */
	private static final MediaType FORM_MEDIA_TYPE = MediaType
			.parse("application/x-www-form-urlencoded; charset=utf-8");

	/**
	 * 构造函数设置超时时间等参数
	 */
	public HttpRequestClient() {
		// Connect, read and write each wait at most 10 seconds, and OkHttp's automatic retry is
		// off, so a failed call reaches sendRequest's catch block once.
		client = new OkHttpClient.Builder().connectTimeout(
				10L, TimeUnit.SECONDS)
				.readTimeout(10L, TimeUnit.SECONDS)
				.writeTimeout(10L, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false).build();
	}

	/**
	 * Callbacks run on this handler's looper thread, not on the worker thread. 11001 and 11002
	 * call onSuccess or onFailure, 11003 toasts the request URL, 11004 toasts the response body,
	 * and 11005 and 11006 hand the body string to LiveUserHelper.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			LiveNetResponse req = (LiveNetResponse) bundle
					.getSerializable("req");
			BaseResponse resp = (BaseResponse) bundle.getSerializable("resp");
			switch (msg.what) {
			case 11002:
				req.onFailure(resp);
				break;
			case 11001:
				req.onSuccess(resp);
				break;
			case 11003:
				if (isToastEnabled(appContext)) {
					ToastUtils.show(appContext, "服务端网络异常 \n" + req.getUrl());
				}
				break;
			case 11005:
				String msgContent = resp.getBodyElement().getAsString();
				LiveUserHelper.updateUserInfo(msgContent);
				break;
			case 11006:
				msgContent = resp.getBodyElement().getAsString();
				LiveUserHelper.saveUserInfo(msgContent);
				break;
			case 11004:
				if (resp != null && resp.getBodyElement() != null) {
					msgContent = resp.getBodyElement().getAsString();
					ToastUtils.show(appContext, msgContent);
				}
				break;
			}
		}
	};

	/**
	 * 发送消息
	 * 
	 * @param msgWhat
	 *            消息类型
	 */
	private void sendMessage(int msgWhat, LiveNetResponse req,
			BaseResponse resp) {
		// The request and response travel as Serializable extras under the keys "req" and "resp",
		// which the handler reads back; resp may be null.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("req", req);
		bundle.putSerializable("resp", resp);
		msg.setData(bundle);
		msg.what = msgWhat;
		handler.sendMessage(msg);
	}

	/**
	 * 应用上下文
	 */
	private static Context appContext;

	/**
	 * 发送网络请求
	 * 
	 * @param context
	 *            应用程序上下文Context
	 * @param request
	 *            发往后端的请求LiveNetResponse
	 */
	public void sendRequest(final Context context, final LiveNetResponse request) {
		// This is assigned before the null check, so a null context also nulls the handler's
		// context. In that case no thread starts and no callback fires.
		appContext = context;
		if (context != null) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					BaseResponse resp = null;
					String result = null;
					try {
						String url = buildUrl(context,request.getUrl());
						SxbLog.info(TAG, " doRequest :" + url);
						result = postRequest(url, request.getParams());
						resp = request.parseResponse(result);
						sendMessage(11001, request,
								resp);
					} catch (Exception e) {
						e.printStackTrace();
						if (e instanceof ResponseException) {
							SxbLog.e(TAG, "BaseError...........");
							int headStatus = ((ResponseException) e)
									.getResponse().getHeadStatus();
							// Head statuses 700, 800 and 801 each queue one extra message before
							// the 11002 failure, which every ResponseException gets. For example,
							// status 800 sends 11005 and then 11002.
							if (headStatus == 700) {
								sendMessage(11004,
										request,
										((ResponseException) e).getResponse());
							} else if (headStatus == 800) {
								sendMessage(11005,
										request,
										((ResponseException) e).getResponse());
							}
							if (headStatus == 801) {
								sendMessage(11006,
										request,
										((ResponseException) e).getResponse());
							}
							sendMessage(11002,
									request,
									((ResponseException) e).getResponse());
						} else {
							// resp is still null here unless parsing succeeded and a later step
							// threw.
							sendMessage(11002,
									request, resp);
							// result is null when postRequest threw and empty when the status was
							// not 2xx. Either case queues 11003 after the failure message when
							// toasts are enabled.
							if (TextUtils.isEmpty(result)) {
								if (isToastEnabled(appContext)) {
									sendMessage(
											11003,
											request, resp);
								}
							}
							if (e instanceof ClassCastException) {
								SxbLog.e(TAG, "ClassCastException...........");
							} else if (e instanceof JSONException) {
								SxbLog.e(TAG, "JSONException...........");
							} else if (e instanceof IOException) {
								SxbLog.e(TAG, "IOException...........");
							} else {
								SxbLog.e(TAG,
										e.getLocalizedMessage() + ".........");
							}
						}
					}
				}
			});
			thread.start();
		}
	}
}
