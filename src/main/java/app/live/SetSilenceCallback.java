/*
 * Carries a silence request's result from the IM SDK to the helper's view, reading roomView at
 * call time so a released helper drops it.
 */
package app.live;

import com.tencent.TIMCallBack;
import com.veldania.souyue.live.utils.SxbLog;

/**
 * 设置禁言结果回调
 */
final class SetSilenceCallback implements TIMCallBack {
    final EnterRoomHelper helper;

    SetSilenceCallback(EnterRoomHelper enterRoomHelper) {
        helper = enterRoomHelper;
    }

    public final void onError(int i, String str) {
        SxbLog.debug(EnterRoomHelper.TAG, "setSilence  onError :" + i + ", info :" + str);
        if (helper.roomView != null) {
            // Error 6011 is reported to the view as success, like onSuccess; every other code as
            // failure.
            if (i == 6011) {
                helper.roomView.onSilenceResult(true);
            } else {
                helper.roomView.onSilenceResult(false);
            }
        }
    }

    public final void onSuccess() {
        SxbLog.debug(EnterRoomHelper.TAG, "setSilence  success");
        if (helper.roomView != null) {
            helper.roomView.onSilenceResult(true);
        }
    }
}
