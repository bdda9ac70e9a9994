/*
 * Gives static access to the signed-in user's data and to parts of the host app. Every user getter
 * goes through loadUserInfo, which asks the bound ILiveService for a JSON string and parses it
 * with Gson on each call. The service reference is a static field that is filled only when the
 * connection from bindLiveService reports in. Until then, and whenever a remote call fails, the
 * getters return an empty string and isLoggedIn returns false. The other helpers open host-app
 * screens by class name in the app's own package, or call a static activity manager through
 * reflection.
 */
package app.live;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.veldania.souyue.live.model.LiveUserInfo2;
import com.veldania.souyue.live.utils.SxbLog;

import java.lang.reflect.Method;

import aidl.ILiveService;

public class LiveUserHelper {
    private static String TAG = LiveUserHelper.class.getName();
    /**
     * Shared by all callers. It is only assigned in onServiceConnected.
     */
    private static ILiveService liveService = null;


    /**
     * Like the other getters below, returns an empty string when no user info could be loaded.
     * Otherwise it returns the loaded object's field value as it is.
     */
    public static String getIdentifier() {
        String identifier = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            identifier = userInfo.getIdentifier();
        return identifier;
    }

    public static String getUserName() {
        String userName = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            userName = userInfo.getUserName();
        return userName;
    }

    public static String getUserId() {
        String userId = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            userId = userInfo.getUserId();
        return userId;
    }

    public static String getUserAvatar() {
        String avatar = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            avatar = userInfo.getUserAvatar();
        return avatar;
    }

    public static String getUserToken() {
        String token = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            token = userInfo.getUserToken();
        return token;
    }

    public static String getAccountId() {
        String token = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            token = userInfo.getAccountId();
        return token;
    }

    public static String getUserSign() {
        String sign = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            sign = userInfo.getUserSign();
        return sign;
    }

    public static String getPrivateKey() {
        String private_key = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            private_key = userInfo.getPrivateKey();
        return private_key;
    }

    public static String getAppId() {
        String appid = "";
        LiveUserInfo2 userInfo = loadUserInfo();
        if (userInfo != null)
            appid = userInfo.getAppId();
        return appid;
    }

    /**
     * Parses anew on every call, so each getter costs one remote call and one parse. A null JSON
     * string makes Gson return null, which the getters treat the same as a missing service.
     */
    private static LiveUserInfo2 loadUserInfo() {
        LiveUserInfo2 userInfo = null;
        if (liveService != null) {
            try {
                String bodyString = liveService.getUserInfo();
                Gson gson = new Gson();
                userInfo = gson
                        .fromJson(bodyString, LiveUserInfo2.class);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * Returns the service's raw string without parsing it, or an empty string when the service is
     * unbound or the call fails.
     */
    public static String getServiceInfo() {
        String serviceInfo = "";
        if (liveService != null) {
            try {

                serviceInfo = liveService.getServiceInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return serviceInfo;
    }

    /**
     * Passes the JSON body to the service unchanged. With no bound service the call is skipped
     * without notice.
     */
    public static void updateUserInfo(String bodyString) {
        if (liveService != null) {
            try {
                SxbLog.debug(TAG, "doUpdate..");
                liveService.updateUserInfo(bodyString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like updateUserInfo but calls the service's save method.
     */
    public static void saveUserInfo(String bodyString) {
        if (liveService != null) {
            try {
                liveService.saveUserInfo(bodyString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            // Build.MODEL is a static field; any exception leaves the empty default.
            deviceModel = Build.MODEL;
        } catch (Exception e) {
        }
        return deviceModel;
    }

    public static void openPersonalCenter(Context context, long userId) {
        Intent mintent = new Intent();
        // The target screen is named by class within this app's package, so the app this code is
        // packaged in must declare it. The user id is sent as a long extra.
        mintent.setClassName(context.getPackageName(),
                "com.veldania.souyue.circle.activity.PersonalCenterActivity");
        mintent.putExtra("param_userId", userId);
        context.startActivity(mintent);
    }

    public static void registerActivity(Activity context) {
        try {
            // The manager class is looked up at runtime and addActivity is invoked with a null
            // receiver, so the method must be static. Any failure, such as the class being absent,
            // is printed and ignored.
            Class clazz = Class
                    .forName("com.veldania.souyue.utils.VeldaNiaActivityMgrDelegate");
            Method method = clazz.getMethod("addActivity", Activity.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterActivity(Activity context) {
        try {
            Class clazz = Class
                    .forName("com.veldania.souyue.utils.VeldaNiaActivityMgrDelegate");
            // Mirrors registerActivity, calling removeActivity in the same way.
            Method method = clazz.getMethod("removeActivity", Activity.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isLoggedIn() {
        boolean isloggedin = false;
        if (liveService != null) {
            try {
                isloggedin = liveService.isLoggedIn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isloggedin;
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
                "com.veldania.souyue.activity.LoginActivity");
        // Login is opened with a "from" extra of 2; ShareLiveHelper opens the same screen with 1.
        intent.putExtra("from", 2);
        context.startActivity(intent);
    }

    /**
     * The result comes back with the given request code.
     */
    public static void openLoginForResult(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(),
                "com.veldania.souyue.activity.LoginActivity");
        intent.putExtra("from", 2);
        context.startActivityForResult(intent,
                requestCode);
    }


    public static void bindLiveService(Context context) {

        Intent liveServiceIntent = new Intent();
        liveServiceIntent.setClassName(context.getPackageName(),
                "com.veldania.souyue.live.services.LiveServices");
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Binding is asynchronous: this runs some time after bindService returns. Getters
                // called right after bindLiveService therefore still see a null service and return
                // their defaults.
                liveService = ILiveService.Stub.asInterface(service);
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running. The connection object
        // is not kept anywhere else.
        context.bindService(liveServiceIntent, conn,
                Context.BIND_AUTO_CREATE);
    }
}
