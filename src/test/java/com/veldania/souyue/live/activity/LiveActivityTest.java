/*
 * Robolectric tests for the live room screen, with Backend started, LiveService registered and
 * LiveController started fresh before each test. The static LiveActivity.isRoomActive is reset
 * each time because it outlives the activities. Hosts reach the room through the same intents a
 * user triggers, and the room number is the host's id. Viewers are set up through MySelfInfo and
 * CurLiveInfo as user 1103 in a room of host 1104, which onAir creates and puts on air. The member
 * strip is read back through the MemberInfo tag on each cell, and each room is closed with leave
 * so the next test starts from a left room.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.live.EnterRoomHelper;
import app.member.MemberAdapter;
import testutil.Backend;
import testutil.LiveService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LiveService.await;
import static testutil.LiveService.joinGroup;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * Used for strings, colours, the latest popup and comparing toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
        LiveController.getInstance().start();
        // Reset so that an await on isRoomActive cannot pass on a value left by an earlier test.
        LiveActivity.isRoomActive = false;
    }


    /**
     * The same id and nickname go into both UserManager and MySelfInfo.
     */
    private void signIn(long id, String nickname) {
        UserManager.getInstance().setUser(new User(id, "u" + id, nickname, "1", "tk-" + id));
        MySelfInfo.getInstance().setId("" + id);
        MySelfInfo.getInstance().setNickname(nickname);
    }

    /** The host publishes and enters its room, numbered by its id. */
    private LiveActivity host(long id, String nickname) {
        signIn(id, nickname);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Each activity is built from the intent the one before it started, launcher to
        // PublishLiveActivity to LiveActivity, so the intents are the ones the app itself builds.
        PublishLiveActivity.start(launcher, "http://images.example/u/" + id + ".jpg", "读书会", null);
        Activity publish = Robolectric.buildActivity(PublishLiveActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        // Setup alone does not enter the room; the test waits until the room reports itself
        // active.
        await(() -> LiveActivity.isRoomActive);
        return room;
    }

    /** Viewer 1103 in room roomNum of host 1104. */
    private void asViewer(int roomNum) {
        signIn(1103, "吴刚");
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setCreateRoom(false);
        // The viewer's room number, host id and name and live id are all set before the activity
        // is built.
        CurLiveInfo.setRoomNum(roomNum);
        CurLiveInfo.hostID = "1104";
        CurLiveInfo.setHostName("郑爽");
        CurLiveInfo.liveId = "l" + roomNum;
    }

    /** Host 1104 has created the group of room roomNum and is on air in it. */
    private static void onAir(int roomNum) {
        // The group id is the room number as text; both callbacks ignore the result, so a failed
        // create only shows up later as a failed entry.
        TIMGroupManager.getInstance().createGroup("AVChatRoom", new ArrayList<>(), "room", "" + roomNum, new TIMValueCallBack<String>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(String value) {
            }
        });
        // Puts host 1104 into the room's member list, which is how the viewer's strip gets its
        // first cell.
        AVRoomMulti.simulateMemberJoin(roomNum, "1104");
    }

    /** The viewer enters room roomNum, where host 1104 has created the group and is on air. */
    private LiveActivity viewer(int roomNum) {
        asViewer(roomNum);
        onAir(roomNum);
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Waits for both the active flag and a first strip cell, so callers may read the strip at
        // once.
        await(() -> LiveActivity.isRoomActive && nickname(room, 0) != null);
        return room;
    }

    private static View strip(Activity room, int position) {
        return ((ViewGroup) room.findViewById(R.id.member_list)).getChildAt(position);
    }

    private static List<String> members(Activity room) {
        ViewGroup strip = (ViewGroup) room.findViewById(R.id.member_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ids.add(((MemberInfo) strip.getChildAt(i).getTag()).getUserId());
        }
        return ids;
    }

    private static String nickname(Activity room, int position) {
        View cell = strip(room, position);
        // Gives null while the strip has no cell at that position, so awaits can poll before
        // members arrive instead of throwing.
        return cell == null ? null : ((MemberInfo) cell.getTag()).getNickname();
    }

    private static void leave(LiveActivity room) {
        room.findViewById(R.id.btn_back).performClick();
        // Waits until the back tap has finished the activity.
        await(room::isFinishing);
    }

    @Test
    public void hostEntersAndMembersJoinNewestFirstCappedWithoutDuplicates() {
        LiveActivity room = host(1101, "刘洋");
        // Members are listed newest first: 1103 (吴刚) joined after 1105, so it is at index 0.
        AVRoomMulti.simulateMemberJoin(1101, "1105");
        AVRoomMulti.simulateMemberJoin(1101, "1103");
        await(() -> "吴刚".equals(nickname(room, 0)));
        assertEquals(List.of("1103", "1105"), members(room));
        // Reporting 1105 again adds no duplicate; once 1103 quits, 1105 (钱程) is the only member
        // left.
        room.memberJoin(new String[]{"1105"});
        AVRoomMulti.simulateMemberQuit(1101, "1103");
        await(() -> members(room).size() == 1);
        assertEquals("钱程", nickname(room, 0));

        // Twenty joins, 2001 to 2020, on top of 1105 would make 21; the strip stays at 20 with
        // 2020 first, so the oldest member, 1105, is dropped.
        for (int i = 1; i <= 20; i++) {
            AVRoomMulti.simulateMemberJoin(1101, "" + (2000 + i));
        }
        await(() -> "2020".equals(members(room).get(0)));
        assertEquals(20, members(room).size());
        assertFalse(members(room).contains("1105"));
        leave(room);
    }

    /** The rows a RecyclerView keeps by the adapter's notices: old rows move as told, new rows are bound where they were inserted. */
    private static final class Rows extends RecyclerView.AdapterDataObserver {
        private final MemberAdapter adapter;
        private final List<MemberInfo> rows = new ArrayList<>();

        Rows(MemberAdapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            // Only inserts and removals are tracked, so the count of rows matches the adapter's
            // only if the adapter reports its changes through these notices.
            rows.addAll(start, Collections.nCopies(count, null));
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            // Removing the range keeps later rows in order, as the RecyclerView would.
            rows.subList(start, start + count).clear();
        }

        List<String> ids() {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                // Every entry added here is null, so each id is read from the adapter at that
                // index, and the list's size is what the notices built.
                ids.add((rows.get(i) == null ? adapter.getMember(i) : rows.get(i)).getUserId());
            }
            return ids;
        }
    }

    private static List<MemberInfo> infos(String... ids) {
        List<MemberInfo> infos = new ArrayList<>();
        for (String id : ids) {
            infos.add(new MemberInfo(id));
        }
        return infos;
    }

    @Test
    public void theMemberStripIsToldOfTheRowsReallyAddedAndTrimmed() {
        MemberAdapter adapter = new MemberAdapter(app);
        Rows rows = new Rows(adapter);
        // Setting b,c after a,b ends as a,b,c; the notices add exactly one row, for c.
        adapter.setMembers(infos("a", "b"));
        adapter.setMembers(infos("b", "c"));
        assertEquals(List.of("a", "b", "c"), rows.ids());

        // Prepending d,a,d adds only one new d in front; a is already present and the second d is
        // a duplicate.
        adapter.prependMembers(infos("d", "a", "d"));
        assertEquals(List.of("d", "a", "b", "c"), rows.ids());
        // 18 new members before the 4 present make 22. The adapter keeps 20, so f17 to f0 come
        // first, then d and a, and b and c are cut from the end. The notices must report that
        // removal for the size to be 20.
        String[] joined = new String[18];
        for (int i = 0; i < joined.length; i++) {
            joined[i] = "f" + i;
        }
        adapter.prependMembers(infos(joined));
        assertEquals(20, adapter.getItemCount());
        assertEquals(List.of("f17", "d", "a"), rows.ids().subList(17, 20));
        assertEquals(20, rows.ids().size());
    }

    @Test
    public void hostLeavingEndsTheRoomAndAViewerFindsItGone() {
        LiveActivity room = host(1107, "何平");
        // While the host is in its room, joining the host's group does not return 10010.
        assertNotEquals(10010, joinGroup("1107"));
        // A host leaving ends the room: the flag drops and the controller's AV context is cleared.
        leave(room);
        assertFalse(LiveActivity.isRoomActive);
        assertNull(LiveController.getInstance().getAVContext());

        // The controller is started again because the host's exit left no AV context.
        LiveController.getInstance().start();
        asViewer(1107);
        // A viewer entering the ended room gets the enter-failed toast and the activity finishes
        // itself.
        LiveActivity late = Robolectric.buildActivity(LiveActivity.class).setup().get();
        await(late::isFinishing);
        assertEquals(app.getString(R.string.live_init_enter_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(LiveActivity.isRoomActive);
    }

    @Test
    public void aViewerLeavingWhileTheRoomIsStillBeingEnteredIsTakenOutOnceItIsEntered() {
        asViewer(3005);
        onAir(3005);
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Leaving happens while the entry is still in progress, before the room is active.
        assertFalse(LiveActivity.isRoomActive);
        leave(room);
        // A simulated second lets the pending entry finish, and the earlier leave then takes the
        // viewer out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // in no room: exitRoom has nothing to leave
        assertEquals(1, LiveController.getInstance().getAVContext().exitRoom());
    }

    @Test
    public void theHostSilencesAMemberAfterConfirming() {
        LiveActivity room = host(1106, "冯燕");
        AVRoomMulti.simulateMemberJoin(1106, "1105");
        await(() -> "钱程".equals(nickname(room, 0)));
        // For the host, a member's card hides the jubao view, and tv_gag_this opens a confirm
        // dialog.
        strip(room, 0).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, card.findViewById(R.id.jubao).getVisibility());
        card.findViewById(R.id.tv_gag_this).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.live_member_silence_dialog), ((TextView) confirm.findViewById(R.id.dialog_message_info)).getText().toString());
        // Confirming silences the member, and the toast names the member's nickname.
        confirm.findViewById(R.id.dialog_confirm).performClick();
        await(() -> "已将钱程禁言".equals(ShadowToast.getTextOfLatestToast()));
        leave(room);
    }

    @Test
    public void aViewerSeesTheHostsCardAndFollowsAndUnfollowsThenLeavesRoomAndGroup() {
        LiveActivity room = viewer(3001);
        assertEquals(List.of("1104"), members(room));
        // A viewer's strip holds only the host, and the viewer gets no settings button.
        assertEquals(View.GONE, room.findViewById(R.id.setting_live).getVisibility());
        // The card's fan count arrives later, so openCard waits for it; here fans 1 and follows 1.
        Dialog card = openCard(room, "粉丝: 1");
        assertEquals("郑爽", ((TextView) card.findViewById(R.id.tv_host_name)).getText().toString());
        assertEquals("关注: 1", ((TextView) card.findViewById(R.id.tv_follows)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_gag_this).getVisibility());
        // Following toasts success and puts a follow line naming the viewer in the gift banner.
        card.findViewById(R.id.follow_person).performClick();
        await(() -> app.getString(R.string.live_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("吴刚 关注了主播", ((TextView) room.findViewById(R.id.live_gift_msg)).getText().toString());

        // A second tap on the same button unfollows, and the fan count goes from 2 back to 1.
        openCard(room, "粉丝: 2").findViewById(R.id.follow_person).performClick();
        await(() -> app.getString(R.string.live_cancel_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        openCard(room, "粉丝: 1").dismiss();

        leave(room);
        // After leaving, the viewer has also left the chat group.
        await(() -> !EnterRoomHelper.isInChatRoom);
        assertFalse(LiveActivity.isRoomActive);
    }

    /** Taps the first member and waits for the card to show fans. */
    private static Dialog openCard(LiveActivity room, String fans) {
        // Tapping the first cell opens a new card dialog each time, so the test always reads the
        // latest dialog.
        strip(room, 0).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        TextView funs = card.findViewById(R.id.tv_funs);
        await(() -> fans.equals(funs.getText().toString()));
        return card;
    }

    @Test
    public void aViewerReportsTheHostWithTheLastOfFiveReasons() {
        LiveActivity room = viewer(3002);
        strip(room, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jubao).performClick();
        // The reasons popup's content view is the ListView itself.
        ListView reasons = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(5, reasons.getAdapter().getCount());
        // Picking the fifth reason closes the popup and gives two more toasts, the last of them
        // the thank-you.
        int toasts = ShadowToast.shownToastCount();
        reasons.performItemClick(reasons.getAdapter().getView(4, null, reasons), 4, 4);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        await(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("感谢您的举报，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        leave(room);
    }

    @Test
    public void theShareSheetSharesTheRoomWithoutTheDefaultTitleForAViewer() {
        LiveActivity room = viewer(3004);
        room.findViewById(R.id.share_live).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_live_dialog);
        // Grid cell 1 is share channel 1, and the intent carries the room number and host name.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent shared = shadowOf(room).getNextStartedActivity();
        assertEquals("com.veldania.souyue.live.activity.LiveShareActivity", shared.getAction());
        assertEquals("郑爽", shared.getStringExtra("livehostname"));
        assertEquals(3004, shared.getIntExtra("avroomId", 0));
        assertEquals(1, shared.getIntExtra("shareChannelId", -1));
        // A viewer shares with an empty liveTitle rather than a default one.
        assertEquals("", shared.getStringExtra("liveTitle"));
        leave(room);
    }

    @Test
    public void settingsOfferTheFlashOnlyOnTheBackCameraAndSwitchBeauty() {
        LiveActivity room = host(1102, "孙丽");
        room.findViewById(R.id.setting_live).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView camera = popup.findViewById(R.id.changecamera_text);
        TextView flash = popup.findViewById(R.id.flash_text);
        TextView beauty = popup.findViewById(R.id.beauty_text);
        // The camera label starts dimmed; it turns white after one switch and dim again after a
        // second.
        int dim = app.getColor(R.color.live_setting_text_transparent);
        int white = app.getColor(R.color.white);
        assertEquals(dim, camera.getCurrentTextColor());

        // The flash cannot be turned on for the starting camera: the tap toasts and the label
        // keeps its "open" text.
        popup.findViewById(R.id.tv_live_setting_flash).performClick();
        assertEquals(app.getString(R.string.live_cant_switch_camera), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.live_setting_flash_open), flash.getText().toString());
        popup.findViewById(R.id.tv_live_setting_changecamera).performClick();
        assertEquals(white, camera.getCurrentTextColor());
        // After switching cameras the flash toggles; switching back resets the flash label to
        // "open".
        popup.findViewById(R.id.tv_live_setting_flash).performClick();
        assertEquals(app.getString(R.string.live_setting_flash_close), flash.getText().toString());
        popup.findViewById(R.id.tv_live_setting_changecamera).performClick();
        assertEquals(dim, camera.getCurrentTextColor());
        assertEquals(app.getString(R.string.live_setting_flash_open), flash.getText().toString());

        // Each beauty tap flips the label between the close and open texts.
        popup.findViewById(R.id.tv_live_setting_beauty).performClick();
        assertEquals(app.getString(R.string.live_setting_beauty_close), beauty.getText().toString());
        popup.findViewById(R.id.tv_live_setting_beauty).performClick();
        assertEquals(app.getString(R.string.live_setting_beauty_open), beauty.getText().toString());
        leave(room);
    }

    @Test
    public void bannerShowsQueuedMessagesOneByOne() {
        LiveActivity room = viewer(3003);
        TextView banner = room.findViewById(R.id.live_gift_msg);
        // The follow line is shown first and the gift waits in the queue behind it.
        room.onFollowedUser("1103", "吴刚");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GiftWithUerInfo gift = new GiftWithUerInfo();
        gift.setGiftInfo(new Gson().fromJson("{\"giftName\":\"玫瑰\",\"giftCount\":3}", GiftInfo.class));
        gift.setUserInfo(new LiveUserInfo("1105", "钱程", ""));
        room.addGiftMessage(false, gift);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The follow line is still showing after the first 100 ms steps.
        assertEquals("吴刚 关注了主播", banner.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // After 2000 ms the banner shows the gift line built from sender, count and gift name, and
        // after 2000 ms more, with the queue empty, it is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("钱程 送出 3 个玫瑰", banner.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, banner.getVisibility());
        leave(room);
    }
}
