package app.live;

import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.utils.SxbLog;

import java.nio.charset.StandardCharsets;

/**
 * The live room's camera and flash, and its custom messages to the room's chat group. The room
 * starts on the front camera with the flash off.
 */
public class LiveHelper {

    static final String TAG = LiveHelper.class.getSimpleName();

    private boolean frontCamera = true;
    private boolean flashOn;
    /** Set when a guest leaves the room to log in. */
    private boolean requireLogin;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** The room's panel offers the flash only on the back camera. */
    public void toggleFlash() {
        // Only flips the stored flag; it drives no hardware here.
        flashOn = !flashOn;
    }

    /** The other camera starts with its flash off. */
    public void switchCamera() {
        frontCamera = !frontCamera;
        // Reset on every switch, in either direction.
        flashOn = false;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    /**
     * Sends {"userAction": cmd, "actionParam": param} to the room's chat group (cmd 8: the host got
     * a follower).
     */
    public void sendCustomMessage(int cmd, String param) {
        JsonObject json = new JsonObject();
        json.addProperty("userAction", cmd);
        json.addProperty("actionParam", param);
        TIMCustomElem elem = new TIMCustomElem();
        // Sent as UTF-8 JSON bytes, e.g. cmd 8 with param "42" gives
        // {"userAction":8,"actionParam":"42"}. A null param is sent as "actionParam":null.
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The group conversation is looked up by the room number as a string. A failure is only
        // logged; it is neither retried nor reported to the caller.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "" + CurLiveInfo.getRoomNum())
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        SxbLog.e(TAG, "sendCustomMessage " + cmd + " failed: " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage value) {
                        SxbLog.debug(TAG, "sendCustomMessage " + cmd);
                    }
                });
    }
}
