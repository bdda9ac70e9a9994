/*
 * Takes a host or viewer into a live broadcast and back out by pairing an IM chat group with an AV
 * room. enterGroup first creates the group (host) or applies to join it (viewer), and only its
 * callbacks call enterAVRoom. enterAVRoom picks a control role and quality level, then enters with
 * at most two attempts. The AV SDK reports back through eventListener, which updates the
 * LiveRoomView, broadcasts camera changes and, once the room exit completes, leaves the group.
 * isQuit makes pending callbacks stop once leaving starts, while the static isInAVRoom and
 * isInChatRoom are shared by every helper instance and decide which teardown path runs.
 */
package app.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.DeviceInfo;
import com.veldania.souyue.live.utils.QualityConfig;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;

import liveview.LiveRoomView;

import java.util.ArrayList;

/**
 * 进入房间
 */
public class EnterRoomHelper extends BaseLoginManager {

    /**
     * Package-private so SetSilenceCallback logs under the same tag.
     */
    static final String TAG = EnterRoomHelper.class.getSimpleName();

    /**
     * 是否在AV房间中
     */
    private static boolean isInAVRoom = false;

    /**
     * 是否在聊天群中
     */
    public static boolean isInChatRoom = false;

    /**
     * 打开摄像头的成员ID
     */
    private ArrayList<String> cameraIds = new ArrayList<>();

    /**
     * 进直播时的逻辑回调
     */
    private AVRoomMulti.EventListener eventListener = new AVRoomMulti.EventListener() {
        /**
         * 加入房间回调
         */
        @Override
        public final void onEnterRoomComplete(int i) {
            // Results arriving after quit are ignored, except a successful entry, which leaves the
            // room at once.
            if (!isQuit) {
                SxbLog.e(TAG, "onEnterRoomComplete mRoomDelegate result:  " + i);
                // A zero result means entry succeeded; isInAVRoom is set first so that any later
                // quit asks the SDK to exit instead of tearing down locally.
                if (i == 0) {
                    isInAVRoom = true;
                    // Each audio call runs only while not quitting and with context, view and
                    // every SDK level present, so a helper already released by release() skips
                    // them; the speaker is enabled before the audio service starts.
                    if ((!isQuit) && (context != null) && (roomView != null) && (LiveController.getInstance() != null) &&
                            (LiveController.getInstance().getAVContext() != null) && (LiveController.getInstance().getAVContext().getAudioCtrl() != null)) {
                        SxbLog.debug(TAG, "enableSpeaker:true");
                        LiveController.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true);
                    }
                    if ((!isQuit) && (context != null) && (roomView != null) && (LiveController.getInstance() != null) &&
                            (LiveController.getInstance().getAVContext() != null) && (LiveController.getInstance().getAVContext().getAudioCtrl() != null)) {
                        LiveController.getInstance().getAVContext().getAudioCtrl().startTRAEService();
                    }
                    if (roomView != null) {
                        roomView.enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), true);
                    }
                } else if (i == 10003) {
                    // 未找到AVRoom，说明此时直播已结束
                    ToastUtils.show(context, R.string.live_end_tips);
                    // For this code and 6012, isQuit is set before quitAVRoom(true), which blocks
                    // other pending callbacks and, when not in the AV room, passes true on to
                    // quitRoomComplete.
                    isQuit = true;
                    quitAVRoom(true);
                } else if (i == 6012) {
                    ToastUtils.show(context, R.string.live_write_net_timeout);
                    isQuit = true;
                    quitAVRoom(true);
                } else {
                    SxbLog.e(TAG, "onEnterRoomComplete result code ! = 0");
                    ToastUtils.show(context, ErrorMessages.getMessage(context, "", i));
                    // Any other nonzero code goes through quit(), which passes false instead of
                    // true.
                    EnterRoomHelper.this.quit();
                }
            } else if (i == 0) {
                isInAVRoom = true;
                // Because isInAVRoom was just set, quitAVRoom only requests exitRoom and the rest
                // of teardown happens in onExitRoomComplete.
                quitAVRoom(false);
            }
        }

        @Override
        public final void onRoomDisconnect(int i) {
            SxbLog.debug(TAG, "onRoomDisconnect  result:    " + i);
            // A disconnect shows the SDK's message for its code and is then handled like a user
            // quit: isQuit is set and quitAVRoom(false) runs.
            ToastUtils.show(context, ErrorMessages.getMessage(context, "", i));
            EnterRoomHelper.this.quit();
        }

        @Override
        public final void onExitRoomComplete() {
            SxbLog.debug(TAG, "onExitRoomComplete  result:    ");
            // Clearing the flag first makes any later quitAVRoom skip exitRoom and run the local
            // teardown instead.
            isInAVRoom = false;
            // The chat group is left only after the AV room exit is confirmed, completing the
            // order begun by quitAVRoom.
            EnterRoomHelper.this.quitChatGroup();
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            if (roomView != null) {
                // On this path the view receives exitRoomComplete, while the local path in
                // quitAVRoom calls quitRoomComplete instead.
                roomView.exitRoomComplete(1, true);
            }
            // The controller is stopped only for a host whose LiveActivity is both showing and
            // stopping.
            if (LiveActivity.isShowing && LiveActivity.isStopping && LiveAccount.isHost()) {
                LiveController.getInstance().stop();
            }
        }

        @Override
        public final void onEndpointsUpdateInfo(int eventid, String[] updateList) {
            SxbLog.info(TAG, "WL_DEBUG onEndpointsUpdateInfo. eventid = " + eventid);
            // Only event ids 1 to 4 are handled; any other id is just logged above.
            switch (eventid) {
                case 1:
                    // 成员进入
                    SxbLog.debug(TAG, "stepin id  " + updateList.length);
                    if (roomView != null) {
                        roomView.memberJoin(updateList);
                    }
                    break;
                case 2:
                    // 成员退出
                    if (roomView != null) {
                        roomView.memberQuit(updateList);
                    }
                    break;
                case 3:
                    // 成员打开摄像头
                    cameraIds.clear();
                    for (String id : updateList) {
                        cameraIds.add(id);
                        SxbLog.debug(TAG, "camera id " + id);
                    }
                    // Sending a broadcast needs a context, so camera changes that arrive after
                    // release() are dropped.
                    if (context != null) {
                        Intent intent = new Intent("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE");
                        intent.putStringArrayListExtra("ids", cameraIds);
                        context.sendBroadcast(intent);
                    }
                    break;
                case 4:
                    // 成员关闭摄像头
                    ArrayList<String> close_ids = new ArrayList<>();
                    for (String id : updateList) {
                        close_ids.add(id);
                    }
                    if (context != null) {
                        Intent closeintent = new Intent("com.veldania.souyue.live.ACTION_CAMERA_CLOSE_IN_LIVE");
                        closeintent.putStringArrayListExtra("ids", close_ids);
                        context.sendBroadcast(closeintent);
                    }
                    break;
            }
        }

        @Override
        public final void onCameraSettingNotify(int i, int i1, int i2) {
            SxbLog.info(TAG, "onCameraSettingNotify. i:" + i + ",i1:" + i1);
        }

        @Override
        public final void onRoomEvent(int i, int i1, Object o) {
            SxbLog.info(TAG, "onRoomEvent. i:" + i + ",i1:" + i1);
        }

        @Override
        public final void onPrivilegeDiffNotify(int i) {
            SxbLog.info(TAG, "OnPrivilegeDiffNotify. privilege = " + i);
        }

        @Override
        public final void onSemiAutoRecvCameraVideo(String[] strings) {
            SxbLog.info(TAG, "OnSemiAutoRecvCameraVideo strings size: " + strings.length);
            if (roomView != null) {
                roomView.showVideoView(strings);
            }
        }
    };
    /**
     * Set by quit() and by the failure paths, and reset to false only by the constructors, so once
     * a helper starts leaving it never enters again; nearly every callback checks it first.
     */
    boolean isQuit = false;

    /**
     * 描述了直播间界面以及回调
     */
    LiveRoomView roomView;
    /**
     * May be nulled by release(); enterAVRoom then takes the application context from LiveAccount.
     */
    Context context;
    /**
     * 进入直播间重试为2次重试
     */
    private int retryCount = 0;

    /**
     * With no view attached, enterRoomWithRetry ends after the first attempt whatever its result.
     */
    public EnterRoomHelper(Context context) {
        this.context = context;
        isQuit = false;
    }

    public EnterRoomHelper(Context context, LiveRoomView liveRoomView) {
        this.context = context;
        roomView = liveRoomView;
        isQuit = false;
    }

    /**
     * 加入聊天群组
     */
    public final void enterGroup() {
        // The host path creates a group keyed by its own room number; the viewer path applies to
        // join the group of CurLiveInfo's room. Both reach enterAVRoom only from their callbacks.
        if (!isQuit) {
            if (MySelfInfo.getInstance().isCreateRoom()) {
                if (!isQuit) {
                    ArrayList arrayList = new ArrayList();
                    SxbLog.debug(TAG, "createlive createIMChatRoom:" + MySelfInfo.getInstance().getMyRoomNum());
                    // The room number as a string becomes the group id, with an empty member list
                    // and a fixed group name.
                    TIMGroupManager.getInstance().createGroup("AVChatRoom", arrayList, "room name", "" + MySelfInfo.getInstance().getMyRoomNum(), new TIMValueCallBack<String>() {
                        public final void onError(int i, String str) {
                            if (!isQuit) {
                                SxbLog.debug(TAG, "createIMChatRoom onError " + i + "   " + str);
                                // Code 10025 is handled the same as success, so the host still
                                // enters the AV room.
                                if (i == 10025) {
                                    isInChatRoom = true;
                                    enterAVRoom(MySelfInfo.getInstance().getMyRoomNum());
                                } else if (i == 6012) {
                                    ToastUtils.show(context, R.string.live_write_net_timeout);
                                    quit();
                                } else {
                                    ToastUtils.show(context, ErrorMessages.getMessage(context, str, i));
                                    quit();
                                }
                            }
                        }

                        public final void onSuccess(String str) {
                            if (!isQuit) {
                                isInChatRoom = true;
                                enterAVRoom(MySelfInfo.getInstance().getMyRoomNum());
                            }
                        }
                    });
                }
            } else {
                final boolean chatGroupOnly = false;
                int roomNum = CurLiveInfo.getRoomNum();
                SxbLog.debug(TAG, "joinLiveRoom joinIMChatRoom " + roomNum);
                // The group id is the room number as a string, and the request text includes it
                // too.
                TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(roomNum), "申请加入" + roomNum, new TIMCallBack() {
                    public final void onError(int i, String str) {
                        if (!isQuit) {
                            SxbLog.e(TAG, "applyJoinGroup error， code :" + i + ", info：" + str);
                            // Code 10013 is treated as already joined: the AV room is entered and
                            // isInChatRoom is set.
                            if (i == 10013) {
                                SxbLog.e(TAG, "joinLiveRoom joinIMChatRoom callback succ ");
                                if (!chatGroupOnly) {
                                    enterAVRoom(CurLiveInfo.getRoomNum());
                                }
                                isInChatRoom = true;
                            } else if (i == 10010) {
                                ToastUtils.show(context, R.string.live_init_enter_failed);
                                if (chatGroupOnly) {
                                    isQuit = true;
                                    SxbLog.info(TAG, "quiteChatRoom isInChatRoom:" + isInChatRoom);
                                    quitChatGroup();
                                    CurLiveInfo.setCurrentRequestCount(0);
                                    if (roomView != null) {
                                        roomView.quitRoomComplete(true);
                                    }
                                } else {
                                    isQuit = true;
                                    quitAVRoom(true);
                                }
                            } else {
                                ToastUtils.show(context, ErrorMessages.getMessage(context, str, i));
                                if (chatGroupOnly) {
                                    isQuit = true;
                                    SxbLog.info(TAG, "quiteChatRoom isInChatRoom:" + isInChatRoom);
                                    quitChatGroup();
                                    CurLiveInfo.setCurrentRequestCount(0);
                                    if (roomView != null) {
                                        roomView.quitRoomComplete(true);
                                    }
                                } else {
                                    isQuit = true;
                                    quitAVRoom(true);
                                }
                            }
                        }
                    }

                    public final void onSuccess() {
                        if (!isQuit) {
                            SxbLog.e(TAG, "joinLiveRoom joinIMChatRoom callback succ ");
                            isInChatRoom = true;
                            if (chatGroupOnly) {
                                if (roomView != null) {
                                    MySelfInfo.getInstance().getIdStatus();
                                }
                            } else {
                                enterAVRoom(CurLiveInfo.getRoomNum());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 绑定视频预览视图
     */
    public final void attachPreview(View view) {
        // Attachment is skipped until the AV context exists, and the application context is passed
        // rather than the stored one.
        if (LiveController.getInstance().getAVContext() != null) {
            LiveController.getInstance().attachVideoView(context.getApplicationContext(), view);
        }
    }

    /**
     * Silences a member of the room's chat group for the given seconds; the result goes to
     * roomView.onSilenceResult through SetSilenceCallback.
     */
    public final void modifyGroupMemberInfoSetSilence(String userId, int seconds) {
        TIMGroupManager.getInstance().modifyGroupMemberInfoSetSilence("" + CurLiveInfo.getRoomNum(), userId, seconds, new SetSilenceCallback(this));
    }

    public final void quit() {
        // Setting isQuit first makes later room and group callbacks ignore their results; success
        // false reaches quitRoomComplete only when not in the AV room.
        isQuit = true;
        quitAVRoom(false);
    }

    public final void release() {
        // Dropping the view and context lets callbacks that arrive later skip their view updates;
        // the audio service is stopped here as well.
        roomView = null;
        context = null;
        uninitAudioService();
    }

    /**
     * While in the AV room this only asks the SDK to exit and returns. The chat group, request
     * count, audio service and view are then handled in onExitRoomComplete. Only when not in the
     * room does teardown run here, passing success on to quitRoomComplete.
     */
    final void quitAVRoom(final boolean success) {
        SxbLog.info(TAG, "quiteAVRoom isInAVRoom:" + isInAVRoom);
        if (isInAVRoom) {
            int retCode = LiveController.getInstance().getAVContext().exitRoom();
            SxbLog.debug(TAG, "quiteAVRoom: result" + retCode);
            return;
        }
        // Not in the AV room, so the group is left, the request count reset and the view told at
        // once.
        quitChatGroup();
        CurLiveInfo.setCurrentRequestCount(0);
        uninitAudioService();
        if (roomView != null) {
            roomView.quitRoomComplete(success);
        }
    }

    final void quitChatGroup() {
        // Nothing happens unless the shared isInChatRoom flag is set; it is cleared only from the
        // success callbacks, so a failed delete or quit leaves it true.
        if (isInChatRoom) {
            // A host deletes the whole group and its local conversation; the group id comes from
            // CurLiveInfo while the conversation is keyed by MySelfInfo's room number.
            if (LiveAccount.isHost()) {
                TIMGroupManager.getInstance().deleteGroup("" + CurLiveInfo.getRoomNum(), new TIMCallBack() {
                    public final void onSuccess() {
                        isInChatRoom = false;
                    }

                    public final void onError(int i, String str) {
                        SxbLog.e(TAG, "deleteGroup onError i: " + i + "  " + str);
                    }
                });
                TIMManager.getInstance().deleteConversation(TIMConversationType.Group, "" + MySelfInfo.getInstance().getMyRoomNum());
                return;
            }
            // A viewer only leaves the group, leaving it in place for others.
            TIMGroupManager.getInstance().quitGroup("" + CurLiveInfo.getRoomNum(), new TIMCallBack() {
                public final void onSuccess() {
                    SxbLog.e(TAG, "quitGroup onSuccess ");
                    isInChatRoom = false;
                }

                public final void onError(int i, String str) {
                    SxbLog.e(TAG, "quitGroup onError i: " + i + "  " + str);
                }
            });
        }
    }

    /**
     * 加入音视频房间
     */
    private void enterAVRoom(int roomnum) {
        if (!isQuit) {
            SxbLog.debug(TAG, "joinLiveRoom enterAVRoom " + roomnum);
            AVContext avContext = LiveController.getInstance().getAVContext();
            String controlRole;
            if (avContext != null) {
                // release() may have nulled context, so the application context from LiveAccount
                // is used instead.
                if (context == null){
                    context = LiveAccount.getAppContext();
                }
                // The environment value is a string resource looked up by name and parsed as an
                // int; device scoring below runs only when it is not 2, otherwise the default role
                // set next is kept.
                int resId = context.getResources().getIdentifier("souyue_interface_env", "string", context.getPackageName());
                String souyueInterfaceEnv = context.getResources().getString(resId);
                // Default roles, kept as they are when scoring is skipped.
                if (LiveAccount.isHost()) {
                    controlRole = "hdefault";
                } else {
                    controlRole = "udefault";
                }
                if (Integer.parseInt(souyueInterfaceEnv) != 2) {
                    int cpuScore, memoryScore, androidScore, level;
                    float avg;
                    // CPU, memory and OS version each score 1 to 3, and 0 or a value exactly on a
                    // boundary falls back to 2. E.g. a maximum frequency of 1800000 divided by
                    // 1000 twice gives 1.8, scoring 2; exactly 1300000 gives 1.3, matching no
                    // strict range, so it also scores 2.
                    cpuScore = DeviceInfo.getMaxCpuFreq();
                    if (cpuScore != 0) {
                        float temp = ((float)cpuScore / 1000.0F / 1000.0F);
                        if (temp < 1.3F) {
                            cpuScore = 1;
                        } else if (temp > 1.3F && temp < 2.6F) {
                            cpuScore = 2;
                        } else if (temp > 2.6F) {
                            cpuScore = 3;
                        } else {
                            cpuScore = 2;
                        }
                    } else {
                        cpuScore = 2;
                    }
                    // Memory uses bands at 512 and 1024 in whatever unit DeviceInfo returns;
                    // exactly 512 or 1024 scores 2.
                    long memory = DeviceInfo.getTotalMemory(context);
                    if (memory != 0L) {
                        if (memory < 512L) {
                            memoryScore = 1;
                        } else if (memory > 512L && memory < 1024L) {
                            memoryScore = 2;
                        } else if (memory > 1024L) {
                            memoryScore = 3;
                        } else {
                            memoryScore = 2;
                        }
                    } else {
                        memoryScore = 2;
                    }
                    // Only the first character of the release string is read: "6.0" scores 3 and
                    // "4.4" scores 1, while "10" reads as 1 and takes the default 2.
                    String substring = android.os.Build.VERSION.RELEASE.substring(0, 1);
                    if (!TextUtils.isEmpty(substring)) {
                        level = Integer.parseInt(substring);
                        if (level == 4) {
                            androidScore = 1;
                        } else if (level == 5) {
                            androidScore = 2;
                        } else if (level == 6) {
                            androidScore = 3;
                        } else {
                            androidScore = 2;
                        }
                    } else {
                        androidScore = 2;
                    }
                    // Three integer scores sum to 3 through 9, so a sum of 3 or 4 gives level 1, 5
                    // or 6 give level 2 (6 lands exactly on 2.0 and takes the default), and 7 to 9
                    // give level 3. E.g. scores 2, 3, 2 sum to 7, average 2.33, level 3.
                    avg = ((float)(cpuScore + memoryScore + androidScore) / 3F);
                    if (avg < 1.5F) {
                        level = 1;
                    } else if (avg > 1.5F && avg < 2F) {
                        level = 2;
                    } else if (avg > 2F) {
                        level = 3;
                    } else {
                        level = 2;
                    }
                    // The level and the role derived from it are stored in QualityConfig's static
                    // fields, and that role replaces the default chosen above.
                    QualityConfig.level = level;
                    if (level == 1) {
                        ToastUtils.show(context, "设置为低配置");
                    } else if (level == 2) {
                        ToastUtils.show(context, "设置为中配置");
                    } else if (level == 3) {
                        ToastUtils.show(context, "设置为高配置");
                    }
                    controlRole = QualityConfig.getControlRole(level);
                    QualityConfig.controlRole = controlRole;
                }
                AVRoomMulti.EnterParam.Builder builder = new AVRoomMulti.EnterParam.Builder(roomnum);
                // The host may create the room and passes -1 as its auth value; a viewer passes
                // 170 and never creates the room, with a different audio category.
                if (LiveAccount.isHost()) {
                    builder.auth(-1L, null).avControlRole(controlRole).autoCreateRoom(true).audioCategory(1).isDegreeFixed(true);// 创建直播间时设置用户为上帝
                } else {
                    builder.auth(170L, null).avControlRole(controlRole).autoCreateRoom(false).audioCategory(2).isDegreeFixed(true);// 进入直播间时不需要创建直播间
                }
                builder.videoRecvMode(1);
                enterRoomWithRetry(avContext, builder.build());
            }
        }
    }

    private void enterRoomWithRetry(AVContext aVContext, AVRoomMulti.EnterParam enterParam) {
        // retryCount is a field that nothing resets, so the two attempts are shared across every
        // call on this helper. E.g. two nonzero results raise it to 2 and end the loop, and any
        // later call goes straight to the failure check.
        while (!isQuit && retryCount < 2) {
            int enterRoom = aVContext.enterRoom(this.eventListener, enterParam);
            SxbLog.debug(TAG, "EnterAVRoom status:" + enterRoom);
            // 1003 and 0 both end the loop without retry; with no view attached, any result ends
            // it too.
            if (enterRoom == 1003) {
                SxbLog.debug(TAG, "EnterAVRoom has in Room");
                return;
            } else if (enterRoom == 0 || roomView == null) {
                SxbLog.debug(TAG, "EnterAVRoom success");
                return;
            } else {
                retryCount++;
                // Each failed attempt is followed by exitRoom before the next try.
                aVContext.exitRoom();
            }
        }
        // 重试次数用尽
        if (!isQuit && roomView != null) {
            roomView.enterRoomFailed(0);
        }
    }

    public final void forceEndGroup() {
        // Unlike quit(), this neither sets isQuit nor checks isInAVRoom or isInChatRoom: exitRoom
        // is requested directly and the group is deleted or left at once.
        if (!isQuit) {
            SxbLog.debug(TAG, "forceEndGroup ...");
            LiveController.getInstance().getAVContext().exitRoom();
            if (LiveAccount.isHost()) {
                TIMGroupManager.getInstance().deleteGroup("" + CurLiveInfo.getRoomNum(), new TIMCallBack() {
                    public final void onSuccess() {
                        SxbLog.debug(TAG, "forceEndGroup deleteGroup onSuccess ");
                        isInChatRoom = false;
                    }

                    public final void onError(int i, String str) {
                        SxbLog.e(TAG, "forceEndGroup deleteGroup onError i: " + i + "  " + str);
                    }
                });
                TIMManager.getInstance().deleteConversation(TIMConversationType.Group, "" + MySelfInfo.getInstance().getMyRoomNum());
                return;
            }
            TIMGroupManager.getInstance().quitGroup("" + CurLiveInfo.getRoomNum(), new TIMCallBack() {
                public final void onSuccess() {
                    SxbLog.debug(TAG, "forceEndGroup quitGroup onSuccess ");
                    isInChatRoom = false;
                }

                public final void onError(int i, String str) {
                    SxbLog.e(TAG, "forceEndGroup quitGroup onError i: " + i + "  " + str);
                }
            });
        }
    }

    /**
     * Static and null-checked at each level, so release() and both teardown paths can call it even
     * when the controller has no AV context.
     */
    private static void uninitAudioService() {
        if ((LiveController.getInstance() != null) && (LiveController.getInstance().getAVContext() != null) && (LiveController.getInstance().getAVContext().getAudioCtrl() != null)) {
            SxbLog.debug(TAG, "uninitAudioService  ... stopTRAEServiceWhenIsSystemApp");
            LiveController.getInstance().getAVContext().getAudioCtrl().stopTRAEServiceWhenIsSystemApp();
        }
    }
}
