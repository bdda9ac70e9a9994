/*
 * Sets the signed-in user's nickname and avatar on the Tencent IM profile, and after each
 * successful change it fetches the own profile again. Errors from all three calls are only logged
 * at debug level.
 */
package app.live;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.veldania.souyue.live.utils.SxbLog;

import views.ProfileView;

/**
 * 腾讯后台账号资料管理类
 *
 * 包括头像、昵称管理
 */
public class ProfileManager {

	String TAG = ProfileManager.class.getName();

	private ProfileView view;

	public ProfileManager(ProfileView view) {
		this.view = view;
	}

	public final void getMyProfile(){
		//获取个人信息
		TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
			@Override
			public void onError(int code, String desc) {
				SxbLog.debug(TAG, "getMyProfile->error:" + code + "," + desc);
			}
			@Override
			public void onSuccess(TIMUserProfile result) {
			}
		});
	}

	/**
	 * 设置昵称
	 * @param name  昵称
	 */
	public final void setNickname(final String name){
		// The SDK applies the name asynchronously, and the profile is re-read only after it
		// confirms success.
		TIMFriendshipManager.getInstance().setNickName(name , new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				SxbLog.debug(TAG,"setNickname->error:"+code+","+desc);
			}

			@Override
			public void onSuccess() {
				getMyProfile();
			}
		});
	}

	/**
	 * 设置头像
	 * @param path  头像地址
	 */
	protected void setMyAvator(final String path) {
		// As with the nickname, only a confirmed change triggers getMyProfile.
		TIMFriendshipManager.getInstance().setFaceUrl(path, new TIMCallBack() {
			@Override
			public void onError(int i, String s) {
				SxbLog.debug(TAG,"setMyAvator->error:"+i+","+s);
			}

			@Override
			public void onSuccess() {
				getMyProfile();
			}
		});
	}
}
