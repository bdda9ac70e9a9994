package app.live;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.LiveView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.MySelfInfo;

import java.util.ArrayList;
import java.util.List;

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

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The gift market in a test-only room: an activity holding the gift overlay, the presenter made as the room makes it. */
@RunWith(RobolectricTestRunner.class)
public class GiftMarketPresenterTest {

    private final List<GiftWithUerInfo> messages = new ArrayList<GiftWithUerInfo>();
    private Activity room;
    private RelativeLayout overlay;
    private GiftMarketPresenter presenter;
    private Dialog market;
    private ViewPager pager;

    @Before
    public void setUp() {
        Backend.start();
        MySelfInfo.getInstance().setId("1010");
        CurLiveInfo.hostID = "1001";
        room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveController.context = room.getApplicationContext();
        overlay = (RelativeLayout) View.inflate(room, com.veldania.souyue.R.layout.live_gift_overlay, null);
        room.setContentView(overlay);
        presenter = new GiftMarketPresenter(room, new LiveView() {
            @Override
            public void addGiftMessage(boolean isSelf, GiftWithUerInfo message) {
                messages.add(message);
            }

            @Override
            public void onHostFollowed() {
            }

            @Override
            public void onFollowedUser(String userId, String nickname) {
            }
        }, room, overlay);
        presenter.loadGiftList();
        presenter.showGiftDialog(room);
        market = ShadowDialog.getLatestDialog();
        pager = (ViewPager) market.findViewById(R.id.vp_share_live_dialog);
        Backend.await(() -> pager.getAdapter() != null && !"0".equals(balance()));
    }

    private String balance() {
        return ((TextView) market.findViewById(R.id.tv_live_giftmarket_balance)).getText().toString();
    }

    private GridView page(int index) {
        return (GridView) pager.getAdapter().instantiateItem(pager, index);
    }

    private static void tap(GridView page, int position) {
        page.performItemClick(null, position, position);
    }

    @Test
    public void marketShowsPagesOfEightAndTapsOnOneGiftAddUpToOneSendThatLowersTheBalance() {
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(8, page(0).getAdapter().getCount());
        assertEquals(2, page(1).getAdapter().getCount());
        assertEquals(View.INVISIBLE, market.findViewById(R.id.loadingViewRoot).getVisibility());
        assertEquals("搜悦币", ((TextView) market.findViewById(R.id.text_syb)).getText().toString());
        float before = Float.parseFloat(balance());

        GridView first = page(0);
        for (int i = 0; i < 3; i++) {
            tap(first, 2); // 咖啡, 5 each
            ShadowLooper.idleMainLooper(500, MILLISECONDS);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("x3", ((TextView) overlay.findViewById(R.id.live_gift_num)).getText().toString());
        assertTrue(messages.isEmpty());

        ShadowLooper.idleMainLooper(2200, MILLISECONDS);
        Backend.await(() -> !messages.isEmpty());
        assertEquals(room.getString(R.string.live_gift_dialog_gift_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, messages.size());
        assertEquals("103", messages.get(0).getGiftInfo().getGiftId());
        assertEquals(3, messages.get(0).getGiftInfo().getGiftCount());
        assertEquals("1010", messages.get(0).getUserInfo().getUserId());
        assertEquals(String.valueOf((int) before - 15), balance());

        presenter.updateSybCount(0);
        presenter.showGiftDialog(room); // asks the stand-in for the balance again
        Backend.await(() -> !"0".equals(balance()));
        assertEquals(String.valueOf((int) before - 15), balance());
    }

    @Test
    public void balanceTooSmallOpensTheRechargeDialogWhoseConfirmStartsRechargeActivity() {
        tap(page(1), 1); // 城堡, 500
        assertEquals(View.GONE, overlay.getVisibility());
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertNotSame(market, recharge);
        assertTrue(recharge.isShowing());
        assertEquals("搜悦币不足，去充值吧", ((TextView) recharge.findViewById(R.id.dialog_message_info)).getText().toString());

        recharge.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(recharge.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        assertEquals("com.veldania.souyue.payment.activity.RechargeActivity", started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void standInRefusesAGiftTheBalanceDoesNotCoverAfterAStaleUpdate() {
        presenter.updateSybCount(1000); // as after RechargeActivity, but the stand-in holds less
        tap(page(1), 1);
        ShadowLooper.idleMainLooper(2200, MILLISECONDS);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(room.getString(R.string.live_gift_dialog_gift_send_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(messages.isEmpty());
    }
}
