/*
 * Drives the live room's gift market under Robolectric. setUp signs in a viewer, creates the
 * room's chat group and puts the host in the AV room, then builds LiveActivity and waits until the
 * room is active. It then opens the market dialog and waits for its gift pages and a nonzero
 * balance. The tests tap gifts on the dialog's ViewPager pages and advance the main looper to
 * check the combo overlay, the banner, the toasts and the balance. One test follows a send that
 * succeeds; the other follows a balance too small, the recharge screen it opens and the result
 * that screen hands back.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.LiveService;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The gift market of the live room: viewer 1010 (balance on the stand-in) in host 1001's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest {

    /**
     * Static, so it keeps counting across the tests of one run: each setUp takes a fresh room
     * number, e.g. 9300 and then 9301, so no test reuses an earlier test's group or members.
     */
    private static int nextRoom = 9300;
    private LiveActivity room;
    private View overlay;
    private Dialog market;
    private ViewPager pager;

    @Before
    public void setUp() {
        Backend.start();
        LiveService.register();
        LiveController.getInstance().start();
        // Reset before the activity is built, because the wait below ends once this is true; left
        // true by an earlier test, setUp would go on before this room is entered.
        LiveActivity.isRoomActive = false;
        UserManager.getInstance().setUser(new User(1010, "u1010", "刘洋", "1", "tk-1010"));
        MySelfInfo.getInstance().setId("1010");
        MySelfInfo.getInstance().setNickname("刘洋");
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setCreateRoom(false);
        int roomNum = nextRoom++;
        CurLiveInfo.setRoomNum(roomNum);
        CurLiveInfo.hostID = "1001";
        CurLiveInfo.liveId = "l" + roomNum;
        // The group id is the room number as a string. Both callbacks are empty because setUp
        // never waits on group creation.
        TIMGroupManager.getInstance().createGroup("AVChatRoom", new ArrayList<>(), "room", "" + roomNum, new TIMValueCallBack<String>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(String value) {
            }
        });
        // Puts the host into the AV room under the same number before LiveActivity is built.
        AVRoomMulti.simulateMemberJoin(roomNum, "1001");
        room = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LiveService.await(() -> LiveActivity.isRoomActive);
        overlay = room.findViewById(R.id.gift_market_item_layout);

        // Tapping the gift button shows the market dialog. The wait ends only when the pager has
        // an adapter and the balance text is no longer "0", so every test starts with the gift
        // list and the balance loaded.
        room.findViewById(R.id.btn_gift).performClick();
        market = ShadowDialog.getLatestDialog();
        pager = (ViewPager) market.findViewById(R.id.vp_share_live_dialog);
        Backend.await(() -> pager.getAdapter() != null && !"0".equals(balance()));
    }

    private String balance() {
        return ((TextView) market.findViewById(R.id.tv_live_giftmarket_balance)).getText().toString();
    }

    /**
     * instantiateItem hands back the page view the adapter makes for that index; the tests use it
     * as a GridView of gifts.
     */
    private GridView page(int index) {
        return (GridView) pager.getAdapter().instantiateItem(pager, index);
    }

    /**
     * The position is passed as both position and id with a null view, so the grid's item listener
     * runs as if that cell were tapped.
     */
    private static void tap(GridView page, int position) {
        page.performItemClick(null, position, position);
    }

    private String banner() {
        return ((TextView) room.findViewById(R.id.live_gift_msg)).getText().toString();
    }

    @Test
    public void pagesOfEightAndTapsOnOneGiftAddUpToOneSendThatLowersTheBalance() {
        // Ten gifts in pages of eight: page 0 holds 8 and page 1 the remaining 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(8, page(0).getAdapter().getCount());
        assertEquals(2, page(1).getAdapter().getCount());
        assertEquals("搜悦币", ((TextView) market.findViewById(R.id.text_syb)).getText().toString());
        float before = Float.parseFloat(balance());

        GridView first = page(0);
        for (int i = 0; i < 3; i++) {
            tap(first, 2); // 咖啡, 5 each
            // Half a second between taps keeps all three inside one combo, so the overlay counts
            // them instead of each tap being sent.
            ShadowLooper.idleMainLooper(500, MILLISECONDS);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("x3", ((TextView) overlay.findViewById(R.id.live_gift_num)).getText().toString());
        assertFalse(banner().contains("送出"));

        // Another 2.2 s ends the combo. Only then is the single send of 3 made, and the banner,
        // the success toast and the new balance follow.
        ShadowLooper.idleMainLooper(2200, MILLISECONDS);
        Backend.await(() -> banner().contains("刘洋 送出 3 个"));
        assertEquals(room.getString(R.string.live_gift_dialog_gift_send_success), ShadowToast.getTextOfLatestToast());
        // The balance drops by 3 × 5 = 15. The starting value is cut to an int to match the
        // whole-number text, e.g. a balance of 60 reads "45" afterwards.
        assertEquals(String.valueOf((int) before - 15), balance());

        room.findViewById(R.id.btn_gift).performClick(); // asks the stand-in for the balance again
        Backend.await(() -> String.valueOf((int) before - 15).equals(balance()));
    }

    @Test
    public void tooSmallABalanceOpensRechargeWhoseResultTheMarketShowsAndTheStandInStillRefuses() {
        tap(page(1), 1); // 城堡, 500
        // The overlay stays hidden: a gift the balance cannot cover starts no combo, and the
        // recharge prompt opens instead.
        assertEquals(View.GONE, overlay.getVisibility());
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertNotSame(market, recharge);
        assertEquals("搜悦币不足，去充值吧", ((TextView) recharge.findViewById(R.id.dialog_message_info)).getText().toString());

        recharge.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(recharge.isShowing());
        // Confirming closes the prompt and starts RechargeActivity for a result with request code
        // 1.
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        assertEquals("com.veldania.souyue.payment.activity.RechargeActivity", started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);

        // RechargeActivity answers a balance the stand-in does not hold: the market shows it, the send is refused.
        shadowOf(room).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("sybCount", 1000f));
        // The float 1000 is shown without decimals.
        assertEquals("1000", balance());
        // The same gift now passes the market's own balance check, but the send after the combo
        // fails, so the failure toast shows and the banner stays without a send.
        tap(page(1), 1);
        ShadowLooper.idleMainLooper(2200, MILLISECONDS);
        Backend.await(() -> room.getString(R.string.live_gift_dialog_gift_send_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(banner().contains("送出"));
    }
}
