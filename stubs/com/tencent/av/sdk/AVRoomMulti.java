package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent AV SDK (see AVContext): a room kept in memory. Other users come and go
 * only through the stand-in's input, simulateMemberJoin / simulateMemberQuit.
 */
public class AVRoomMulti {
    /** onEndpointsUpdateInfo event ids: a member entered, a member left. */
    static final int EVENT_MEMBER_JOIN = 1;
    static final int EVENT_MEMBER_QUIT = 2;

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onRoomDisconnect(int reason);

        void onExitRoomComplete();

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);

        void onCameraSettingNotify(int arg0, int arg1, int arg2);

        void onRoomEvent(int arg0, int arg1, Object data);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifiers);
    }

    public static class EnterParam {
        final int roomNum;
        final boolean autoCreateRoom;

        EnterParam(int roomNum, boolean autoCreateRoom) {
            this.roomNum = roomNum;
            this.autoCreateRoom = autoCreateRoom;
        }

        /** Rights, role, audio category, rotation and receive mode concern media: taken, not used. */
        public static class Builder {
            private final int roomNum;
            private boolean autoCreateRoom;

            public Builder(int roomNum) {
                this.roomNum = roomNum;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                return this;
            }

            public Builder avControlRole(String role) {
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreateRoom) {
                this.autoCreateRoom = autoCreateRoom;
                return this;
            }

            public Builder audioCategory(int category) {
                return this;
            }

            public Builder isDegreeFixed(boolean fixed) {
                return this;
            }

            public Builder videoRecvMode(int mode) {
                return this;
            }

            public EnterParam build() {
                return new EnterParam(roomNum, autoCreateRoom);
            }
        }
    }

    private static final Map<Integer, AVRoomMulti> rooms = new HashMap<>();

    private final int roomNum;
    /** Other users in the room. */
    private final Set<String> members = new LinkedHashSet<>();
    /** This app's contexts in the room. */
    private final List<EventListener> listeners = new ArrayList<>();

    private AVRoomMulti(int roomNum) {
        this.roomNum = roomNum;
    }

    /** Entering takes this long (the SDK's round trip to its server). */
    static final long ENTER_MILLIS = 100;

    static void post(Runnable runnable) {
        post(runnable, 0);
    }

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Null when the room does not exist and may not be created. */
    static AVRoomMulti enter(int roomNum, boolean create, final EventListener listener) {
        AVRoomMulti room = create ? rooms.computeIfAbsent(roomNum, AVRoomMulti::new) : rooms.get(roomNum);
        if (room == null) {
            return null;
        }
        room.listeners.add(listener);
        post(() -> listener.onEnterRoomComplete(0), ENTER_MILLIS);
        if (!room.members.isEmpty()) {
            final String[] present = room.members.toArray(new String[0]);
            post(() -> listener.onEndpointsUpdateInfo(EVENT_MEMBER_JOIN, present), ENTER_MILLIS);
        }
        return room;
    }

    void leave(EventListener listener) {
        listeners.remove(listener);
        dropIfEmpty();
    }

    private void dropIfEmpty() {
        if (listeners.isEmpty() && members.isEmpty()) {
            rooms.remove(roomNum);
        }
    }

    private void report(int eventId, String identifier) {
        final String[] ids = {identifier};
        for (final EventListener listener : listeners) {
            post(() -> listener.onEndpointsUpdateInfo(eventId, ids));
        }
    }

    /**
     * Stand-in input: another user enters room roomNum (creating it, as its host would). Contexts in
     * the room get onEndpointsUpdateInfo(1, {identifier}).
     */
    public static void simulateMemberJoin(int roomNum, String identifier) {
        AVRoomMulti room = rooms.computeIfAbsent(roomNum, AVRoomMulti::new);
        if (room.members.add(identifier)) {
            room.report(EVENT_MEMBER_JOIN, identifier);
        }
    }

    /**
     * Stand-in input: that user leaves room roomNum. Contexts in the room get
     * onEndpointsUpdateInfo(2, {identifier}); a room nobody is left in is gone.
     */
    public static void simulateMemberQuit(int roomNum, String identifier) {
        AVRoomMulti room = rooms.get(roomNum);
        if (room != null && room.members.remove(identifier)) {
            room.report(EVENT_MEMBER_QUIT, identifier);
            room.dropIfEmpty();
        }
    }
}
