package app.live;

import android.content.Context;

/**
 * Text for an IM or AV SDK error.
 */
public final class ErrorMessages {

    public static String getMessage(Context context, String desc, int code) {
        // This one code gets a fixed text. Any other shows the SDK's description with its code,
        // e.g. "desc (7)".
        if (code == 6023) {
            return "登录签名无效，请重新登录";
        }
        return desc + " (" + code + ")";
    }
}
