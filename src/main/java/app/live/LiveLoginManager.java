/*
 * Logs the user into the Tencent IM service and then starts the AV controller, fetching a
 * signature from the backend first when none is cached. login either calls requestSign, whose
 * success stores the signature in MySelfInfo and calls login again, or performs the IM login. A
 * successful IM login starts the AV SDK and pushes the nickname and avatar through a
 * ProfileManager. Failures may log out and request a new signature, and retryCount bounds those
 * retries.
 */
package app.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.GetSignRequest;
import com.veldania.souyue.live.net.resp.LiveGetSignResp;
import com.veldania.souyue.live.utils.LiveUtils;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;

import views.CallbackView;
import views.LoginView;
import views.LogoutView;
import views.ProfileView;

/**
 * 直播登录管理器
 */

public class LiveLoginManager extends BaseLoginManager {

	static final String TAG = LiveLoginManager.class.getSimpleName();
	LoginView loginView;
	private LogoutView logoutView;
	CallbackView callbackView;
	ProfileManager profileManager;
	Context context;

	/**
	 * Counts signature requests made with sigExpired true on this instance. It only increases, so
	 * it bounds the retries started from a failed IM login.
	 */
	int retryCount;

	public LiveLoginManager(Context context) {
		init(context);
	}

	public LiveLoginManager(Context context, LoginView loginView) {
		init(context);
		this.loginView = loginView;
	}

	public LiveLoginManager(Context context, LogoutView logoutView) {
		init(context);
		this.logoutView = logoutView;
	}

	public LiveLoginManager(Context context, CallbackView callbackView) {
		init(context);
		this.callbackView = callbackView;
	}

	private void init(Context context) {
		this.context = context;
		profileManager = new ProfileManager(new DefaultProfileView());
	}

	private int loginState = -1;

	public final void login(boolean sigExpired) {
		// 判断是否已经登录过
		String identify = MySelfInfo.getInstance().getSignId();
		// Without a cached signature the flow goes through requestSign. Once a non-empty signature
		// is stored, that calls login(false) again, and the second pass takes the IM branch.
		if (TextUtils.isEmpty(identify)) {
			requestSign(sigExpired);
		} else {
			// 获取用户信息
				String userId = MySelfInfo.getInstance().getId();
				String userNick = MySelfInfo.getInstance().getNickname();
				String userImage = MySelfInfo.getInstance().getAvatar();

				// Missing cached values fall back to the same LiveUserHelper sources that
				// requestSign copies into MySelfInfo.
				if (TextUtils.isEmpty(userId)) {
					userId = LiveUserHelper.getUserToken();
				}
				if (TextUtils.isEmpty(userNick)) {
					userNick = LiveUserHelper.getUserId();
				}
				if (TextUtils.isEmpty(userImage)) {
					userImage = LiveUserHelper.getUserAvatar();
				}

				// 执行IM登录
				TIMUser timUser = new TIMUser();
				int appId = LiveUtils.getAppId(context);
				int accountType = LiveUtils.getAccountType(context);
				timUser.setAccountType(String.valueOf(accountType));
				timUser.setAppIdAt3rd(String.valueOf(appId));
				timUser.setIdentifier(userId);
				final String finalUserId = userId;
				final String finalNick = userNick;
				final String finalImage = userImage;
				TIMManager.getInstance().login(appId, timUser, identify, new TIMCallBack() {
					@Override
					public void onError(int i, final String s) {
						SxbLog.e(TAG, "IMLogin fail ：" + i + " msg " + s);
						ToastUtils.show(context, ErrorMessages.getMessage(context, s, i));
						LiveAccount.setIsTLSLoginSuccess(context, false);
						// 签名失效时先登出
						if ( i == 6023 ) {
							logout();
						}

						// If no expired request was made earlier, the first failure runs
						// requestSign(true) and the count becomes 1. A second failure makes it 2,
						// and a third stops retrying.
						if ( retryCount <= 1 ) {
							requestSign(true);
						}
					}

					@Override
					public void onSuccess() {
						SxbLog.e(TAG, "imLogin success userId:" + finalUserId + ",nickname:" + finalNick);
						// Set before startAVSDK; logout reads this flag to decide whether to stop
						// the AV controller.
						LiveAccount.setIsTLSLoginSuccess(context, true);
						startAVSDK();
						profileManager.setNickname(finalNick);
						profileManager.setMyAvator(finalImage);
					}
				});
		}
	}

	public final void requestSign(boolean sigExpired) {
		if (sigExpired) {
			retryCount++;
		}
		final String finalUserId = LiveUserHelper.getUserToken();

		MySelfInfo.getInstance().setId(finalUserId);
		GetSignRequest getSignRequest = new GetSignRequest(1006, new LiveResponseListener() {
			@Override
			public void onSuccess(LiveNetResponse resp) {
				LiveGetSignResp response = (LiveGetSignResp) resp.getResponse();
				if (response != null) {
					String signature = response.getSignId();
					// An empty signature ends the flow here, which keeps login from looping back
					// into requestSign.
					if (! TextUtils.isEmpty(signature)) {
						MySelfInfo.getInstance().setId(finalUserId);
						MySelfInfo.getInstance().setSignId(signature);
						MySelfInfo.getInstance().setNickname(LiveUserHelper.getUserId());
						MySelfInfo.getInstance().setAvatar(LiveUserHelper.getUserAvatar());
						MySelfInfo.getInstance().writeToCache(context);
						login(false);
					}
				}

			}

			@Override
			public void onFailure(LiveNetResponse resp) {

			}
		});
		// The second parameter is 1 for an expired signature and 0 otherwise. The reply comes
		// through HttpRequestClient's handler, and failures are ignored.
		getSignRequest.setParams(finalUserId, sigExpired ? 1 : 0);
		HttpRequestClient.getInstance().sendRequest(context, getSignRequest);
	}

	/**
	 * An empty ProfileView is given to the ProfileManager created in init.
	 */
	final class DefaultProfileView implements ProfileView {
	}

	public final void reLogin() {
		SxbLog.info(TAG, "reLogin");
		// login(false) runs whether the IM logout succeeds or fails, and only on success is the AV
		// controller stopped first. The cached signature is kept, so login goes straight to the IM
		// login.
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onSuccess() {
				SxbLog.info(TAG, "IMLogout succ !");

				/** 断开AVSDK **/
				LiveController.getInstance().stop();
				login(false);
			}

			@Override
			public void onError(int i, String s) {
				login(false);
			}
		});
	}

	public final void logout() {
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String msg) {
				SxbLog.e(TAG, "IMLogout fail ：" + code + " msg " + msg);
			}

			@Override
			public void onSuccess() {
				SxbLog.info(TAG, "IMLogout succ !");
				/*** 清除账号缓存数据 ***/
                MySelfInfo.getInstance().clearCache(context);
				// The AV controller is stopped unless a live session is running, its room is
				// active and the IM login succeeded, all at once.
				if (!LiveActivity.isLiveRunning || !LiveActivity.isRoomActive || !LiveAccount.isTLSLoginSuccess()) {
					/** 断开AVSDK **/
					LiveController.getInstance().stop();
				}
			}
		});
	}

	/**
	 * 启动SDK
	 */
	private void startAVSDK() {
		SxbLog.e(TAG, "startAVSDK ...");
		int appId = LiveUtils.getAppId(context);
		int accountType = LiveUtils.getAccountType(context);
		LiveController.getInstance().init(appId,String.valueOf(accountType), MySelfInfo.getInstance().getId());
		LiveController.getInstance().start();
		// The views are told 300 ms after start(). Either may be null, depending on which
		// constructor built this manager.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loginView != null) {
					loginView.onAVStarted();
				}
				if ( callbackView != null ) {
					callbackView.onLoginFinished();
				}
			}
		},300);
	}
}
