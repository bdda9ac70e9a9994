package account;

import com.veldania.souyue.utils.UserManager;

/**
 * Whether a registered user is signed in.
 */
public final class UserUtils {

    /**
     * True only when the current user's type is exactly "1"; any other or null type gives false.
     */
    public static boolean isLogin() {
        return "1".equals(UserManager.getInstance().getUser().userType());
    }
}
