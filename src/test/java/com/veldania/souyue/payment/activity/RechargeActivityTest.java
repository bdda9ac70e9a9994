/*
 * Exercises the recharge screen under Robolectric against the local Backend. The screen lists
 * top-up options, shows the balance, lets the user pick WeChat or Alipay, and hands the balance
 * back to its caller on leaving. Each test signs in a user, opens the screen through open, then
 * taps rows, pay types and links and checks toasts, started activities and the balance. WeChat's
 * install state and send failures are set through WXAPIFactory test switches and Alipay's answer
 * through PayTask's, which tearDown turns off again. WeChat results arrive as a new Intent
 * delivered through the controller.
 */
package com.veldania.souyue.payment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.entity.RechargeInformation;
import com.veldania.souyue.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Kept so a test can deliver a new Intent to the running screen with newIntent.
     */
    private ActivityController<RechargeActivity> controller;
    private RechargeActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        Backend.start();
        // User type "1" counts as signed in; tests that need another user or type "0" sign in
        // again before open.
        signIn(1006, "1");
    }

    @After
    public void tearDown() {
        // The switches are set through static calls, so they are turned off after every test or
        // they would carry into the next one.
        PayTask.answerPaidForTest(false);
        WXAPIFactory.installForTest(false);
        WXAPIFactory.failSendForTest(false);
    }

    private static void signIn(long userId, String userType) {
        // Every field is derived from the id, e.g. 1006 gives user name u1006 and token tk1006,
        // which the reckoning link in the last test expects.
        UserManager.getInstance().setUser(new User(userId, "u" + userId, "用户" + userId, userType, "tk" + userId));
    }

    /** Opens the screen; with loaded, waits for the options and the balance. */
    private void open(boolean loaded) {
        // setup() drives the activity through create, start, resume and visible before the views
        // are read.
        controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        screen = controller.get();
        list = (ListView) screen.findViewById(R.id.mListView);
        if (loaded) {
            // Three options and a nonempty balance mean both loads have answered. open(false)
            // skips this wait so a failing load can be watched.
            Backend.await(() -> list.getCount() == 3 && !balance().isEmpty());
        }
    }

    private String balance() {
        return text(R.id.mySyb);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter with no convertView, so taps go to a view that
        // is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    private void pay(int position) {
        // The price button in a row starts payment for that option.
        row(position).findViewById(R.id.recharge_pay).performClick();
    }

    private void awaitToast(String text) {
        // Polls until the latest toast has exactly this text, because order and pay results arrive
        // asynchronously.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsTheOptionsThePayTypesAndTheBalance() {
        open(true);
        assertEquals("60", balance());
        assertEquals("300搜悦币", ((TextView) row(1).findViewById(R.id.recharge_syb)).getText().toString());
        assertEquals("¥30", ((TextView) row(1).findViewById(R.id.recharge_pay)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weixin_zhifu).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zhifubao_zhifu).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_retry).getVisibility());
        assertTrue(text(R.id.yunbi_text_tv).startsWith("说明：搜悦币仅用于"));
    }

    @Test
    public void aFailedLoadShowsTheRetryViewAndRetryReloads() {
        signIn(1906, "1"); // unknown to the live server: its first call is refused (801)
        open(false);
        View retry = screen.findViewById(R.id.loading_retry);
        Backend.await(() -> retry.getVisibility() == View.VISIBLE);
        // Nothing is listed while the retry view shows.
        assertEquals(0, list.getCount());
        retry.performClick();
        // The retry view hides at once on the tap, before the reload answers; once the list is
        // filled its parent is hidden as well.
        assertEquals(View.GONE, retry.getVisibility());
        Backend.await(() -> list.getCount() == 3);
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
    }

    @Test
    public void payingNeedsTheAgreement() {
        open(true);
        // Tapping the checkbox withdraws the agreement and shows the cover view. While it shows,
        // paying and choosing a pay type only toast: two toasts after the pay tap and the Alipay
        // tap, and no hook appears.
        screen.findViewById(R.id.rechatge_Check_img).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rech_zhezhaoceng).getVisibility());
        pay(0);
        assertEquals("请同意下方的充值协议方可充值", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.zhifubao_zhifu).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.zhifubao_hook).getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        screen.findViewById(R.id.rechatge_Check_img).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.rech_zhezhaoceng).getVisibility());
    }

    @Test
    public void weChatIsTheDefaultAndAnUnpaidWeChatOrderCanBePaidAgain() {
        WXAPIFactory.installForTest(true);
        open(true);
        // Twice, to show that a cancelled order leaves the row payable again.
        for (int i = 0; i < 2; i++) {
            pay(0);
            Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent result = shadowOf(screen).getNextStartedActivity();
            // The result is an Intent addressed back to RechargeActivity itself; handing it to
            // newIntent makes the screen toast the cancel.
            assertEquals(RechargeActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(RechargeActivity.outTradeNo.startsWith("R"));
            controller.newIntent(result);
            assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        }
        // Neither cancel changed the balance.
        assertEquals("60", balance());
    }

    @Test
    public void aWeChatOrderTheServerRefusesOrThatCannotBeSentLetsTheUserPayAgain() {
        WXAPIFactory.installForTest(true);
        signIn(1006, "0"); // not signed in: the order goes without a user and the server makes none
        open(true);
        for (int i = 0; i < 2; i++) {
            pay(0);
            awaitToast("请先登录");
            // Cleared so the next round's wait needs a new toast rather than the one from the
            // round before.
            ShadowToast.reset();
        }
        signIn(1006, "1");
        // Now the server makes the order but sending it to WeChat fails: the error toast shows and
        // the launch dialog is closed.
        WXAPIFactory.failSendForTest(true);
        pay(0);
        awaitToast("订单生成错误~");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the launch dialog
        WXAPIFactory.failSendForTest(false);
        // With sending restored the same row pays through to a started activity, so the failure
        // left nothing locked.
        pay(0);
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void aPaidWeChatOrderTheServerHasNotCreditedAsksAgainUntilTenSecondsPass() {
        open(true);
        // what WeChat's pay-result screen hands back for a paid order
        controller.newIntent(new Intent(screen, RechargeActivity.class).putExtra(RechargeActivity.WEIXIN_RECHARGE_TYPE_KEY, "0"));
        // The refresh dialog stays open while the screen keeps asking the server for the credited
        // balance.
        Dialog refresh = ShadowDialog.getLatestDialog();
        assertTrue(refresh.isShowing());
        // Moving the start time back instead of waiting lets the retries reach the 10 s limit
        // within the await.
        screen.requestTime -= 8000; // 8 of the 10 s have passed
        awaitToast("服务器又贪玩了，请稍后~");
        assertFalse(refresh.isShowing());
        // The server never credited the order, so the balance is still 60.
        assertEquals("60", balance());
    }

    @Test
    public void tappingAPayTypeChoosesIt() {
        open(true);
        TextView weixin = (TextView) screen.findViewById(R.id.weixin_text);
        TextView alipay = (TextView) screen.findViewById(R.id.zhifubao_text);
        // Choosing one type shows its hook and colours its label #FF9A00, and takes both away from
        // the other type.
        screen.findViewById(R.id.zhifubao_zhifu).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zhifubao_hook).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.weixin_hook).getVisibility());
        assertEquals(Color.parseColor("#FF9A00"), alipay.getCurrentTextColor());
        screen.findViewById(R.id.weixin_zhifu).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weixin_hook).getVisibility());
        assertEquals(Color.parseColor("#FF9A00"), weixin.getCurrentTextColor());
        assertNotEquals(Color.parseColor("#FF9A00"), alipay.getCurrentTextColor());
        // WeChat is chosen and WXAPIFactory reports it not installed, so paying stops at that
        // toast.
        pay(0);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidAlipayOrderToastsTheFailureAndCanBePaidAgain() {
        open(true);
        screen.findViewById(R.id.zhifubao_zhifu).performClick();
        for (int i = 0; i < 2; i++) {
            // Alipay first toasts the method name, then the failure, because PayTask does not
            // answer paid. The reset makes each round wait for its own failure toast.
            pay(1);
            assertEquals("支付宝支付", ShadowToast.getTextOfLatestToast());
            awaitToast("支付失败");
            ShadowToast.reset();
        }
        assertEquals("60", balance());
    }

    @Test
    public void aPaidAlipayOrderSendsTheCallbackAndTheBalanceRefreshes() {
        // A different user and a paid PayTask answer: the callback credits the order and the
        // balance reloads.
        signIn(1007, "1");
        PayTask.answerPaidForTest(true);
        open(true);
        String before = balance();
        screen.findViewById(R.id.zhifubao_zhifu).performClick();
        pay(0);
        Backend.await(() -> !balance().equals(before));
        // Row 0 is worth 60 coins, so the balance grows by exactly that.
        assertEquals(Integer.parseInt(before) + 60, Integer.parseInt(balance()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderTheServerRefusesOrFailsToMakeLetsTheUserPayAgain() {
        signIn(1006, "0"); // not signed in: the order goes without a user and the server makes none
        open(true);
        screen.findViewById(R.id.zhifubao_zhifu).performClick();
        pay(0);
        awaitToast("订单生成错误~");

        signIn(1006, "1");
        // startPay is called directly with an option built from JSON, 70 coins for 7, which no row
        // offers.
        screen.startPay(new Gson().fromJson("{\"sybCount\": 70, \"cash\": \"7\"}", RechargeInformation.class));
        awaitToast("网络异常"); // a price the server does not sell: the order request fails
        // A row can still be paid afterwards and reaches the Alipay step, whose unpaid answer
        // toasts the failure.
        pay(0);
        awaitToast("支付失败");
    }

    @Test
    public void backAndARightSwipeReturnTheBalance() {
        open(true);
        screen.findViewById(R.id.goback).performClick();
        // The back view finishes with RESULT_OK and the balance as the float extra sybCount, the
        // key the live gift market reads from the result.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(60f, shadowOf(screen).getResultIntent().getFloatExtra("sybCount", 0), 0);

        open(true);
        long now = SystemClock.uptimeMillis();
        // A swipe from x 10 to x 400 over 200 ms, with y almost unchanged, counts as a right swipe
        // and leaves the same way.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 400, 320, 0));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void startOpensTheScreenAndTheLinksOpenTheirPages() {
        open(true);
        RechargeActivity.start(screen);
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.rech_xieyi).performClick();
        // The agreement page is started for a result; the service and reckoning links are started
        // plainly.
        Intent agreement = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(WebSrcViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(UrlConfig.RECHARGE_XIEYI, agreement.getStringExtra("source_url"));

        screen.findViewById(R.id.kefu).performClick();
        assertEquals(UrlConfig.HOST + "/page/kefu", shadowOf(screen).getNextStartedActivity().getStringExtra("source_url"));

        screen.findViewById(R.id.post_send).performClick();
        Intent reckoning = shadowOf(screen).getNextStartedActivity();
        assertEquals("souyue3.5check", reckoning.getStringExtra("page_type"));
        // The reckoning URL carries the signed-in user's name, id and token; opId and openId read
        // null here.
        assertEquals(UrlConfig.HOST_LIVE_RECKONING_URL + "?opId=null&openId=null&userName=u1006&userId=1006&osType=Android"
                + "&token=tk1006&version=1.0&appname=souyue&pfAppName=com.veldania.souyue", reckoning.getStringExtra("source_url"));
    }
}
