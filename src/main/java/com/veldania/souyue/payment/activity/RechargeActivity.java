/*
 * Runs the screen for topping up the in-app coin balance. It loads the price tiers and allowed
 * payment methods, lets the user pick WeChat Pay or Alipay and accept the terms, then asks the
 * server for an order and passes it to the chosen payment SDK. Tier lists and balances return
 * through onSuccess and onFailure, keyed by ids 20161025 to 20161027. Orders and the Alipay
 * callback return through onHttpResponse (250002, 250003, 250005), and WeChat result codes arrive
 * in onNewIntent. The shared payInProgress flag blocks a second order until one of these paths
 * clears it, and sybCount carries the last known balance back to the caller in onBackPressed.
 */
package com.veldania.souyue.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuita.sdk.AppNameHelper;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.MySybCountRequest;
import com.veldania.souyue.live.net.resp.LiveMySybCount;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.entity.Configure;
import com.veldania.souyue.payment.activity.entity.RechargeInformation;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.TeamIntentLauncher;
import com.veldania.souyue.ydypt.utils.StatusBarUtils;

import app.live.HttpRequestClient;

import network.RequestManager;
import network.Response;
import network.ResponseListener;

import payrequest.AlipayCallbackRequest;
import payrequest.RechargeByAlipayRequest;
import payrequest.RechargeByWeixinPayRequest;

import payresult.PayResult;

import adapter.RechargeAdapter;

import appconfig.AppInfo;

import channel.FeatureSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值页面
 */
public class RechargeActivity extends RightSwipeActivity implements View.OnClickListener, LiveResponseListener,
		ResponseListener, RechargeAdapter.PayClickListener {
	/**
	 * Overlay over the payment area. It is shown while the terms are unchecked, and also when the
	 * server returns no payment types.
	 */
	private RelativeLayout coverLayout;
	private List itemList = new ArrayList();
	private ListView listView;
	private ImageButton backButton;
	private Button sendButton;
	private TextView kefuText;
	private TextView xieyiText;
	private LinearLayout weixinLayout;
	private LinearLayout zhifubaoLayout;
	private ImageView weixinHook;
	private ImageView zhifubaoHook;
	private TextView weixinText;
	private TextView zhifubaoText;
	private ProgressDialog weixinDialog;
	private ProgressDialog loadingDialog;
	private ProgressDialog refreshDialog;
	private ImageView agreeCheckImage;
	/**
	 * Filled in onCreate with the current user's opId, openId, userId and userName.
	 */
	Map params = new HashMap();
	/**
	 * True from the moment an order request is sent until a result, error or return to the screen
	 * clears it; startPay ignores taps while it is set.
	 */
	private boolean payInProgress = false;
	/**
	 * Balance from the latest count reply. The 20161027 poll compares each new reply against it to
	 * tell whether a payment has been credited.
	 */
	private float sybCount = 0;
	private TextView mySybText;
	/**
	 * 1 selects WeChat Pay and 2 selects Alipay. It is static, so onCreate resets it to 1 and the
	 * highlighted tile matches.
	 */
	private static int payType = 1;// 默认微信支付
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer screen is not unset by an older one.
	 */
	public static RechargeActivity instance = null;
	/**
	 * Intent extra name under which a WeChat result code is delivered to onNewIntent as a string
	 * such as "0", "-1" or "-2".
	 */
	public static String WEIXIN_RECHARGE_TYPE_KEY = "WEIXINRECHARGETYPE";// 微信支付结果回传的key
	/**
	 * Order number taken from the most recent order response, for either payment method.
	 */
	public static String outTradeNo = "";// 订单编号
	/**
	 * Time the WeChat balance polling began; onSuccess measures its 10 second window from here.
	 */
	public long requestTime;

	/**
	 * User captured when the activity is constructed; its id is sent with every balance request.
	 */
	User currentUser = UserManager.getInstance().getUser();
	/**
	 * 1 when the recharge terms are accepted, 0 otherwise; every payment action checks it first.
	 */
	private int agreeChecked = 0;
	/**
	 * Alipay order string kept in a field so the worker-thread Runnable can read it.
	 */
	String payOrderUrl;// 支付宝订单信息
	/**
	 * Runs on the main thread and receives the Alipay outcome as message 1 from the worker thread,
	 * so the toasts and the follow-up request happen on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// PayResult splits the raw SDK result string into the status code and the result
				// text used below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					// 更新搜悦币的数量
					Toast.makeText(com.veldania.souyue.payment.activity.RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();

					// After a 9000 status the raw result is posted to the server as request
					// 250005. Its response, in onHttpResponse, triggers refreshSybCount, so the
					// balance only updates once that round trip finishes.
					AlipayCallbackRequest payCallBackReq = new AlipayCallbackRequest(250005,
							com.veldania.souyue.payment.activity.RechargeActivity.this);

					payCallBackReq.setPayResult(resultInfo);
					RequestManager.getInstance().doRequest(payCallBackReq);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(com.veldania.souyue.payment.activity.RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(com.veldania.souyue.payment.activity.RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
			}
			default:
				break;
			}
			// Cleared after every message, whatever the status, so a new order can be placed after
			// any Alipay outcome.
			payInProgress = false;
		}

	};

	/**
	 * Binds the views and click handlers, then starts the tier list load and begins with the terms
	 * accepted and the overlay hidden. The balance is not fetched here because onResume, which
	 * follows, calls refreshSybCount.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ydy_live_activity_recharge);
		payType = 1;
		setCanRightSwipe(true);
		// The dialog dismiss guards use this reference to skip dismissing while the activity is
		// finishing.
		activity = this;
		loadingView = new LoadingView(RechargeActivity.this, null);
		// When loading fails, the retry button shows the loading state again and resends the tier
		// list request.
		loadingView.setListener(new LoadingView.LoadingViewListener() {
			@Override
			public void onRetry() {
				loadingView.reload();
				loadRechargeList();
			}
		});
		this.xieyiText = (TextView) findViewById(R.id.rech_xieyi);
		this.kefuText = (TextView) findViewById(R.id.kefu);
		this.coverLayout = (RelativeLayout) findViewById(R.id.rech_zhezhaoceng);
		agreeCheckImage = (ImageView) findViewById(R.id.rechatge_Check_img);
		this.listView = (ListView) findViewById(R.id.mListView);
		this.weixinLayout = (LinearLayout) findViewById(R.id.weixin_zhifu);
		this.zhifubaoLayout = (LinearLayout) findViewById(R.id.zhifubao_zhifu);
		this.weixinHook = (ImageView) findViewById(R.id.weixin_hook);
		this.zhifubaoHook = (ImageView) findViewById(R.id.zhifubao_hook);
		this.weixinText = (TextView) findViewById(R.id.weixin_text);
		this.zhifubaoText = (TextView) findViewById(R.id.zhifubao_text);
		this.backButton = (ImageButton) findViewById(R.id.goback);
		this.sendButton = (Button) findViewById(R.id.post_send);
		mySybText = (TextView) findViewById(R.id.mySyb);
		// 对应的点击事件
		this.xieyiText.setOnClickListener(this);
		this.kefuText.setOnClickListener(this);
		this.weixinLayout.setOnClickListener(this);
		this.zhifubaoLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.agreeCheckImage.setOnClickListener(this);
		params.put("opId", currentUser.getOpid());
		params.put("openId", currentUser.getOpenid());
		params.put("userId", currentUser.userId() + "");
		params.put("userName", currentUser.userName());

		loadRechargeList();
		// The terms checkbox starts ticked, matching agreeChecked = 1, so the user can pay without
		// tapping it first.
		this.agreeCheckImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ydy_live_rechar_gouxuan));
		agreeChecked = 1;// 设置为同意了协议
		this.coverLayout.setVisibility(View.GONE);
		instance = this;
		/**
		 * 搜悦币作用说明
		 */
		(((TextView)findViewById(R.id.yunbi_text_tv))).setText("说明：" +this.getResources().getString(R.string.mine_syb) + "仅用于在直播中购买虚拟礼物进行赠送，不可与积分进行兑换。");
		// Pads the top bar view to account for the status bar.
		StatusBarUtils.applyTo(findViewById(R.id.top));
	}

	private Activity activity;

	/**
	 * WeChat reports its result by reopening this activity with a code extra. Code 0 starts
	 * balance polling under id 20161027, -1 and -2 only show a toast, and a code that is not
	 * numeric makes parseInt throw NumberFormatException.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		final String zhifuCode = intent.getStringExtra(WEIXIN_RECHARGE_TYPE_KEY);
		// Closes the "launching WeChat" dialog opened in onHttpResponse, since WeChat has now
		// returned.
		if (weixinDialog != null && weixinDialog.isShowing() && activity != null && !activity.isFinishing()) {
			weixinDialog.dismiss();
		}
		if (zhifuCode != null) {
			switch (Integer.parseInt(zhifuCode)) {
			case 0:
				// 微信支付成功返回情况
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				// 重新发请求刷新己的搜悦币
				if (refreshDialog == null) {
					refreshDialog = new ProgressDialog(activity);
					refreshDialog.setIndeterminate(true);
					refreshDialog.setMessage("正在更新搜悦币数量\u00b7\u00b7\u00b7\u00b7");
					refreshDialog.setCancelable(false);
					refreshDialog.setCanceledOnTouchOutside(false);
				}
				refreshDialog.show();
				// Marks the start of polling. Each reply of 20161027 is checked against this time.
				requestTime = System.currentTimeMillis();
				MySybCountRequest q_ = new MySybCountRequest(20161027, RechargeActivity.this);
				q_.setUserId(currentUser.userId() + "");
				HttpRequestClient.getInstance().sendRequest(requestTag, q_);
				break;
			case -1:
				// 支付失败
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				// 取消支付
				Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		// Cleared on every new intent, even one without the code extra.
		payInProgress = false;
		super.onNewIntent(intent);
	}

	/**
	 * 读取充值的档次
	 */
	final void loadRechargeList() {
		// Request id 20161025 is the recharge list. Its reply and error are routed by this id in
		// onSuccess and onFailure.
		RechargeListRequest request = new RechargeListRequest(20161025, this);
		// The request is both executed and handed to the HTTP client under requestTag.
		request.execute();
		HttpRequestClient.getInstance().sendRequest(requestTag, request);
	}

	/**
	 * 刷新搜悦币的数量
	 */
	private void refreshSybCount() {
		// Id 20161026 only stores and shows the balance, with no polling. It is called on every
		// resume and after the Alipay callback is acknowledged.
		MySybCountRequest liveReq = new MySybCountRequest(20161026, RechargeActivity.this);
		liveReq.setUserId(currentUser.userId() + "");
		HttpRequestClient.getInstance().sendRequest(requestTag, liveReq);
	}

	/**
	 * 当一个view被点击的时候调用
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// url and intent are reused by the cases below; only the submit and terms cases fill them.
		String url = "";
		Intent intent = null;
		switch (v.getId()) {
		case R.id.goback:
			this.onBackPressed();
			break;
		// 提交按钮
		case R.id.post_send:
			// 获取url
			url = UrlConfig.HOST_LIVE_RECKONING_URL;
			// 获取user
			User user = UserManager.getInstance().getUser();
			// The reckoning page URL carries the user's identity, token, app version and app names
			// as query parameters.
			StringBuilder sb1 = new StringBuilder(url);
			sb1.append("?opId=").append(user.getOpid()).append("&openId=").append(user.getOpenid()).append("&userName=")
					.append(user.userName()).append("&userId=").append(user.userId()).append("&osType=Android")
					.append("&token=").append(user.token()).append("&version=")
					.append(com.veldania.souyue.net.AppVersion.getVersion()).append("&appname=").append(AppInfo.appName)
					.append("&pfAppName=").append(AppNameHelper.getPfAppName(MainApplication.getInstance()));
			url = sb1.toString();

			TeamIntentLauncher.openWeb(this, url, "souyue3.5check");

			break;
		// 微信支付
		case R.id.weixin_zhifu:
			// Both payment tiles refuse to switch while the terms are unaccepted, keeping the
			// current choice.
			if (agreeChecked == 0) {
				ToastHelper.makeText(RechargeActivity.this, "请同意下方的充值协议方可充值", Toast.LENGTH_SHORT);
				ToastHelper.show();
			} else {
				// Repaints only when the selection actually changes: the chosen tile gets the red
				// background, orange text and a visible hook.
				if (payType != 1) {
					// 点击微信支付 改变布局 微信支付变色加勾
					weixinLayout.setBackgroundResource(R.drawable.ydy_live_zhifu_hongse_bag);
					zhifubaoLayout.setBackgroundResource(R.drawable.ydy_live_zhifu_baise);
					zhifubaoText.setTextColor(getResources().getColor(R.color.color_txt_gray));
					weixinText.setTextColor(Color.parseColor("#FF9A00"));
					weixinHook.setVisibility(View.VISIBLE);
					zhifubaoHook.setVisibility(View.GONE);
					payType = 1;
				}
			}
			break;
		// 支付宝支付
		case R.id.zhifubao_zhifu:
			if (agreeChecked == 0) {
				ToastHelper.makeText(RechargeActivity.this, "请同意下方的充值协议方可充值", Toast.LENGTH_SHORT);
				ToastHelper.show();
			} else {
				if (payType != 2) {
					// 点击支付宝 改变布局 支付宝变色加勾
					weixinLayout.setBackgroundResource(R.drawable.ydy_live_zhifu_baise);
					zhifubaoLayout.setBackgroundResource(R.drawable.ydy_live_zhifu_hongse_bag);
					zhifubaoText.setTextColor(Color.parseColor("#FF9A00"));
					weixinText.setTextColor(getResources().getColor(R.color.color_txt_gray));
					weixinHook.setVisibility(View.GONE);
					zhifubaoHook.setVisibility(View.VISIBLE);
					payType = 2;
				}
			}

			break;
		case R.id.rechatge_Check_img:
			// Toggles acceptance; the overlay is shown exactly while the terms are unaccepted.
			if (agreeChecked == 0) {
				this.agreeCheckImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ydy_live_rechar_gouxuan));
				agreeChecked = 1;// 设置为同意了协议
				this.coverLayout.setVisibility(View.GONE);
			} else {
				this.agreeCheckImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ydy_live_rechar_gouqian));
				agreeChecked = 0;// 设置为不同了协议
				this.coverLayout.setVisibility(View.VISIBLE);
			}
			break;
		// 充值协议
		case R.id.rech_xieyi:
			url = UrlConfig.RECHARGE_XIEYI;
			// The feature switch decides which web activity opens the terms page, and both receive
			// the same extras.
			if (FeatureSwitch.isCdsbEnabled()) {
				intent = new Intent(this, CDSBWebSrcActivity.class);
			} else {
				intent = new Intent(this, WebSrcViewActivity.class);
			}
			intent.putExtra("source_url", url);
			intent.putExtra("page_type", "interactWeb");
			startActivityForResult(intent, 3);
			this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		// 搜悦客服
		case R.id.kefu:
			TeamIntentLauncher.openKefu(this);
			break;
		default:
			break;

		}
	}

	/**
	 * 处理网络请求
	 * 
	 * @param request
	 */
	@Override
	public final void onSuccess(LiveNetResponse request) {
		// Dispatches LiveResponseListener replies by request id: 20161025 fills the tier list,
		// 20161026 updates the balance, and 20161027 continues or ends polling after WeChat Pay.
		switch (request.getRequestId()) {
		case 20161025:

			// 获取充值列表
			JsonObject body = request.getResponse().getBodyJsonObject();// body
			// The body holds two arrays: rechargeList, parsed into tiers, and rechargeType, parsed
			// into the enabled payment methods.
			JsonElement list = body.get("rechargeList");
			Gson g = new Gson();
			List<RechargeInformation> reList = g.fromJson(list, new TypeToken<ArrayList<RechargeInformation>>() {
			}.getType());
			// 获取可以使用的充值类型
			JsonElement configures = body.get("rechargeType");
			List<Configure> configureList = g.fromJson(configures, new TypeToken<ArrayList<Configure>>() {
			}.getType());
			new StringBuilder().append(reList.size()).append("reList.size()");
			// 根据返回的类型设置那些可用
			showPayTypes(configureList);
			// The activity is passed as the adapter's PayClickListener, so tapping a tier calls
			// startPay with that tier.
			rechargeAdapter = new RechargeAdapter(this, reList, this);
			listView.setAdapter(rechargeAdapter);
			rechargeAdapter.notifyDataSetChanged();
			loadingView.hide();
			break;
		case 20161026:// 刷新己的搜悦币数量
			// Any failure reading the reply, such as a different response type, is printed and the
			// old balance is kept.
			try {
				LiveMySybCount sybr = (LiveMySybCount) request.getResponse();
				sybCount = sybr.getSybCount();
				
				new StringBuilder("MySybCOunt  :  ").append(sybr.getSybCount());
				// The balance is shown truncated to an integer, so 12.9 is displayed as 12.
				mySybText.setText((int) sybr.getSybCount() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 20161027:// 微信支付成功返回情况 刷新己的搜悦币数量
			LiveMySybCount syb = (LiveMySybCount) request.getResponse();
			float UpdateSyb = syb.getSybCount();
			long endTime = System.currentTimeMillis();
			// An equal count means the server has not credited the payment yet. Only when more
			// than 10000 ms have passed since requestTime is the dialog dismissed with a toast.
			// For example, an unchanged reply 4 s in leaves the dialog showing and asks again.
			if (UpdateSyb == sybCount) {
				// 数量未变化且已超过10秒时提示稍后再试
				if ((endTime - requestTime) > 10000) {
					if (refreshDialog != null && refreshDialog.isShowing() && activity != null
							&& !activity.isFinishing()) {
						refreshDialog.dismiss();
					}
					Toast.makeText(RechargeActivity.this, "服务器又贪玩了，请稍后~", Toast.LENGTH_SHORT).show();
				} else {
					// Each unchanged reply sends the next request at once, so polling runs back to
					// back until the count changes or 10 s pass. For example, replies at 3 s and 7
					// s trigger further requests, while one at 11 s ends polling with a toast.
					MySybCountRequest again = new MySybCountRequest(20161027, RechargeActivity.this);
					again.setUserId(currentUser.userId() + "");
					HttpRequestClient.getInstance().sendRequest(requestTag, again);
				}
			} else {
				if (refreshDialog != null && refreshDialog.isShowing() && activity != null && !activity.isFinishing())
					refreshDialog.dismiss();
				// The new count becomes the baseline for later comparisons and for the value
				// returned in onBackPressed.
				sybCount = syb.getSybCount();
				mySybText.setText((int) syb.getSybCount() + "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据返回的类型显示可用的支付方式,没有可用类型时显示遮罩层
	 * 
	 * @param reConfigureList
	 */
	private void showPayTypes(List<Configure> reConfigureList) {
		// 获取是那些支付类型可用
		// wx–微信
		// 支付宝–alipay
		if (reConfigureList != null && reConfigureList.size() > 0) {
			// Only "wx" and "alipay" entries are acted on, and only by making the matching tile
			// visible; other names are ignored.
			for (Configure configure : reConfigureList) {
				if (configure.getName().equals("wx")) {
					weixinLayout.setVisibility(View.VISIBLE);
				}
				if (configure.getName().equals("alipay")) {
					zhifubaoLayout.setVisibility(View.VISIBLE);
				}
			}

		} else {
			// With a null or empty type list, the overlay covers the options and the checkbox is
			// disabled, so the user cannot uncover them by toggling the terms.
			this.coverLayout.setVisibility(View.VISIBLE);
			agreeCheckImage.setEnabled(false);
		}
	}

	/**
	 * Created with a fixed id in startPay for the install check. It is recreated in onHttpResponse
	 * with the appid sent by the server before the pay request is sent.
	 */
	private IWXAPI wxApi;
	/**
	 * Built once per tier list reply; its click callback is startPay.
	 */
	RechargeAdapter rechargeAdapter;

	/*
	 * 处理支付回调
	 */
	@Override
	public void onHttpResponse(Response response) {
		// Every response here is treated as a JsonResponse. Id 250005 refreshes the balance,
		// 250003 launches WeChat Pay, and 250002 launches Alipay.
		com.veldania.souyue.net.JsonResponse jr;
		jr = (com.veldania.souyue.net.JsonResponse) response.getResult();
		switch (response.getRequestId()) {
		// The server has acknowledged the Alipay result, so the balance is read again.
		case 250005:
			refreshSybCount();
			break;
		case 250003:
			if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing()) {
				loadingDialog.dismiss();
			}

			// 订单号
			if (jr.json.get("out_trade_no") != null) {
				outTradeNo = jr.json.get("out_trade_no").getAsString();
			} else {
				payInProgress = false;
				Toast.makeText(RechargeActivity.this, jr.json.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				return;
			}

			JsonObject weixinJson = jr.json;
				try {
					if (weixinDialog == null) {
						weixinDialog = new ProgressDialog(activity);
						weixinDialog.setIndeterminate(true);
						weixinDialog.setMessage("启动微信支付...");
						weixinDialog.setCancelable(false);
						weixinDialog.setCanceledOnTouchOutside(false);
					}
					weixinDialog.show();

					// The pay request is filled from the response's body object, with a fixed
					// package value of "Sign=WXPay".
					PayReq req = new PayReq();

					JsonObject jsonObj = weixinJson.getAsJsonObject("body");
					req.appId = jsonObj.get("appid").getAsString();

					req.nonceStr = jsonObj.get("noncestr").getAsString();
					req.packageValue = "Sign=WXPay";
					req.partnerId = jsonObj.get("partnerid").getAsString();// 微信商户号
					req.prepayId = jsonObj.get("prepayid").getAsString();// 微信预支付订单号

					req.timeStamp = jsonObj.get("timestamp").getAsString();// 时间戳
					req.sign = jsonObj.get("sign").getAsString();// 签名
					// The API is registered with the appid from this order, which replaces the
					// instance created in startPay.
					wxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, req.appId);
					wxApi.registerApp(req.appId);
					if (!wxApi.isWXAppInstalled()) {
						ToastHelper.makeText(RechargeActivity.this, "支付失败,您还没有安装微信!", Toast.LENGTH_LONG);
						ToastHelper.show();
						return;
					}
					boolean isSuccess = wxApi.sendReq(req);
					// The isFromRecharge preference is set before sendReq's result is checked and
					// reset to false if sending failed.
					PreferenceUtils.getInstance().putBoolean("isFromRecharge", true);
					if (!isSuccess) {
						weixinDialog.dismiss();
						payInProgress = false;
						Toast.makeText(activity, "订单生成错误~", Toast.LENGTH_SHORT).show();
						PreferenceUtils.getInstance().putBoolean("isFromRecharge", false);
					}
				} catch (Exception e) {
					new StringBuilder("异常：").append(e.getMessage());
					Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			break;
		// The Alipay order arrives as the response URL string, after the same out_trade_no check
		// as WeChat.
		case 250002:
			// 支付宝订单
			if (jr.json.get("out_trade_no") != null) {
				outTradeNo = jr.json.get("out_trade_no").getAsString();
			} else {
				payInProgress = false;
				Toast.makeText(RechargeActivity.this, "订单生成错误~", Toast.LENGTH_SHORT).show();
				return;
			}
			payOrderUrl = jr.getUrl();
			payOrderUrl = payOrderUrl.replace("\u00acify_url", "&notify_url");

			// PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and
			// hands its raw result to the handler as message 1.
			Runnable payRunnable2 = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(RechargeActivity.this);
					String result = alipay.pay(payOrderUrl, true);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread2 = new Thread(payRunnable2);
			payThread2.start();

			break;

		default:
			break;
		}
	}

	/**
	 * 处理网络请求 出现错误
	 * 
	 * @param request
	 */
	@Override
	public final void onFailure(LiveNetResponse request) {
		// Failures of the order ids close the loading dialog and clear the flag. A failed tier
		// load shows the retry view, and a failed WeChat poll ends polling. A failed 20161026
		// refresh falls to default and is silent.
		switch (request.getRequestId()) {
		case 20161023:
			if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing()) {
				loadingDialog.dismiss();
			}
			payInProgress = false;
			Toast.makeText(RechargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 20161024:
			if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isFinishing()) {
				loadingDialog.dismiss();
			}
			payInProgress = false;
			Toast.makeText(RechargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 20161025:
			loadingView.showError();
			break;
		case 20161027:// 微信支付返回的时候刷新己的搜悦币数量
			if (refreshDialog != null && refreshDialog.isShowing() && activity != null && !activity.isFinishing()) {
				refreshDialog.dismiss();
			}
			Toast.makeText(RechargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		if (payType == 1) {
			if (weixinDialog != null && weixinDialog.isShowing() && activity != null && !activity.isFinishing()) {
				weixinDialog.dismiss();
			}
			payInProgress = false;
		}
		refreshSybCount();
		super.onResume();
	}

	/**
	 * 跳转到充值页面
	 */
	public static void start(Context activity) {
		// Works from any Context; it adds no flags to the intent.
		Intent intent = new Intent();
		intent.setClass(activity, RechargeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Returns the last known balance to the caller under "sybCount" with RESULT_OK before
		// closing.
		Intent intent = new Intent();
		intent.putExtra("sybCount", sybCount);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public final void startPay(RechargeInformation rechargeInformation) {
		// Rejects the tap while the terms are unaccepted, then drops it while another order is
		// pending.
		if (agreeChecked == 0) {
			ToastHelper.makeText(RechargeActivity.this, "请同意下方的充值协议方可充值", Toast.LENGTH_SHORT);
			ToastHelper.show();
			return;
		}
		// This guard drops taps while an order is pending, so a second order is not created. The
		// flag is cleared by the Alipay handler, by onNewIntent, by onResume for WeChat, and on
		// send failure or a refused order.
		if (payInProgress) {
			return;
		}
		if (payType == 1) {
			if (wxApi == null) {
				// Creates the API only if no earlier order created one, for the install and
				// version checks below.
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
			}

			boolean canPay = false;
			// WeChat Pay needs the app installed and reporting API support. The reported API level
			// must then be at least 0x22000001, or a "version too old" toast is shown and no order
			// is sent.
			boolean isPaySupported = (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI());
			if (!isPaySupported) {
				Toast.makeText(RechargeActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
			} else {
				// 判断微信是否支持支付
				int wxSdkVersion = wxApi.getWXAppSupportAPI();

				boolean isPaySupported2 = wxSdkVersion >= 0x22000001;
				if (!isPaySupported2) {

					Toast.makeText(RechargeActivity.this, "您微信版本过低，不支持支付。", Toast.LENGTH_SHORT).show();
				} else {
					canPay = true;
				}
			}

			if (!canPay) {
			} else {
				payInProgress = true;
				// The WeChat order amount is the tier's cash string times 100, cast to int, so "6"
				// becomes 600. The Alipay request passes the cash string unchanged.
				RechargeByWeixinPayRequest weixinPayReq = new RechargeByWeixinPayRequest(250003, this);
				// 封装指定格式的请求参数
				weixinPayReq.setOrderInfo("直播", "云悦 充值" + rechargeInformation.getSybCount() + this.getString(R.string.mine_syb),
						"", rechargeInformation.getDescription(), "",
						(int) (Float.valueOf(rechargeInformation.getCash()) * 100) + "", "", "1");
				// 用户已登录
				User user = UserManager.getInstance().getUser();
				// The user is attached to the request only when logged in, meaning a non-null user
				// whose userType is "1".
				boolean isLogin = (user != null) && user.userType().equals("1");
				if (isLogin) {
					weixinPayReq.setUser(user);
				}
				RequestManager.getInstance().doRequest(weixinPayReq);
			}

		} else if (payType == 2) {

			// Alipay has no app check here; the flag is set and the order is requested at once.
			payInProgress = true;
			RechargeByAlipayRequest zhifubaoPayReq = new RechargeByAlipayRequest(250002, this, 1);
			// 封装指定格式的请求参数
			zhifubaoPayReq.setOrderInfo("直播", "云悦 充值" + rechargeInformation.getSybCount() + this.getString(R.string.mine_syb),
					"", rechargeInformation.getDescription(), "", rechargeInformation.getCash(), "", "1");
			// 用户已登录
			User user = UserManager.getInstance().getUser();
			boolean isLogin = (user != null) && user.userType().equals("1");
			if (isLogin) {
				zhifubaoPayReq.setUser(user);
			}
			RequestManager.getInstance().doRequest(zhifubaoPayReq);
			Toast.makeText(RechargeActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onHttpError(Response request) {
		// Any ResponseListener error clears the flag so another order can be started; the base
		// class then handles the error.
		payInProgress = false;
		super.onHttpError(request);
	}
}
