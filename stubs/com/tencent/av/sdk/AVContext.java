package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK, which can't be had: rooms are kept in memory (AVRoomMulti) and
 * report through the room's EventListener on the main Looper; there is no media here.
 * Created with new AVContext(identifier), the account it is started for.
 */
public class AVContext {
    /** enterRoom while already in a room (the app reads it as "in the room"). */
    static final int ERR_IN_ROOM = 1003;
    /** onEnterRoomComplete code when the room does not exist and may not be created. */
    static final int ERR_NO_ROOM = 10003;
    /** exitRoom while in no room. */
    static final int ERR_NOT_IN_ROOM = 1;

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;
    private AVRoomMulti.EventListener listener;
    private final String identifier;

    public AVContext(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    /** 0 when the request is taken; the result then comes in onEnterRoomComplete. */
    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (room != null) {
            return ERR_IN_ROOM;
        }
        room = AVRoomMulti.enter(param.roomNum, param.autoCreateRoom, listener);
        if (room == null) {
            AVRoomMulti.post(() -> listener.onEnterRoomComplete(ERR_NO_ROOM));
        } else {
            this.listener = listener;
        }
        return 0;
    }

    /** 0 when the request is taken; onExitRoomComplete follows. */
    public int exitRoom() {
        if (room == null) {
            return ERR_NOT_IN_ROOM;
        }
        final AVRoomMulti.EventListener left = listener;
        room.leave(left);
        room = null;
        listener = null;
        AVRoomMulti.post(left::onExitRoomComplete);
        return 0;
    }
}
