package liveview;

/**
 * The live room screen as EnterRoomHelper reports to it: entering and leaving the room, members
 * coming and going, video to show and the result of silencing a member.
 */
public interface LiveRoomView {

    void enterRoomComplete(int idStatus, boolean success);

    void enterRoomFailed(int code);

    void exitRoomComplete(int idStatus, boolean success);

    void quitRoomComplete(boolean success);

    /**
     * Each array may list several members reported together.
     */
    void memberJoin(String[] ids);

    void memberQuit(String[] ids);

    void showVideoView(String[] ids);

    void onSilenceResult(boolean success);
}
