/*
 * Runs a live room's gift market. It loads the gift catalogue, splits it into pages of eight for a
 * ViewPager in a bottom dialog, tracks the user's coin balance (syb) and sends gifts. Tapping a
 * gift shows it with a count in an overlay (rootView). More taps on the same gift while the
 * overlay is visible raise the count, and a delayed Handler message sends the pending gift after
 * the taps stop. Server replies return through onSuccess and onFailure, told apart by request id:
 * 10020 is the gift list, 1007 is a gift send and 10023 is a balance refresh. The gift list may
 * arrive before or after showGiftDialog, and either path attaches the pager adapter once both
 * pages and dialog exist.
 */
package app.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.member.GiftPagerAdapter;
import app.view.LiveView;

import com.facebook.drawee.view.DraweeHelper;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.GiftInfoList;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.GiftInfosRequest;
import com.veldania.souyue.live.net.req.MySybCountRequest;
import com.veldania.souyue.live.net.req.SendGiftRequest;
import com.veldania.souyue.live.net.resp.LiveGiftRewordStatus;
import com.veldania.souyue.live.net.resp.LiveMySybCount;
import com.veldania.souyue.live.utils.AppUtils;
import com.veldania.souyue.live.utils.ResourceUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.ConfirmDialog;
import com.veldania.souyue.live.views.customviews.BallSpinLoadingView;
import com.veldania.souyue.live.views.customviews.IndicatorView;

import java.util.ArrayList;

public final class GiftMarketPresenter implements LiveResponseListener, GiftPagerAdapter.GiftPagerListener {

    private LiveView liveView;
    private Context context;
    private Activity activity;
    private ZSImageView giftImage;
    private TextView giftCountView;
    /**
     * True from the start to the end of giftAnimation; onGiftSelected ignores taps while it is
     * set.
     */
    private boolean animating;
    /**
     * Catalogue pages of at most eight gifts each. Every 10020 reply appends pages here, and
     * setLoadingVisible treats an empty list as still loading.
     */
    private ArrayList<ArrayList<GiftInfo>> giftPages = new ArrayList<ArrayList<GiftInfo>>();
    private Dialog giftDialog;
    private ConfirmDialog payDialog;
    private TextView balanceView, sybView;
    private BallSpinLoadingView loadingView;
    private ViewPager giftPager;
    private IndicatorView pagerIndicator;
    private GiftPagerAdapter pagerAdapter;
    /**
     * Created with the no-argument constructor, so it runs on the creating thread's Looper.
     * Message 1 sends the pending gift, and showToast also posts its runnables here.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
            case 1: {
                sendPendingGift();
            }
                break;
            default:
                break;
            }
        }
    };
    /**
     * Gift selected but not yet sent. Its count is stored on the GiftInfo itself. It is cleared
     * when sent or when the balance falls short.
     */
    private GiftInfo pendingGift;
    private Animation giftAnimation;
    private RelativeLayout rootView;
    private FrameLayout loadingRoot;
    /**
     * Last known coin balance. It is compared with price times count before a gift is scheduled
     * and again before it is sent.
     */
    private float syb;
    /**
     * Set by checkBalance on a shortfall. While true, onGiftSelected and sendPendingGift do
     * nothing, until a recharge dialog button resets it.
     */
    private boolean insufficientBalance = false;
    /**
     * 更新金币数量。
     */
    public final void updateSybCount(float count) {
        syb = count;
        if (balanceView != null && giftDialog.isShowing()) {
            balanceView.setText((int) count + "");
        }
    }

    public GiftMarketPresenter(Context context, LiveView liveView,
            Activity activity, RelativeLayout overlayRoot) {
        this.context = context;
        this.liveView = liveView;
        this.activity = activity;
        this.rootView = overlayRoot;
    }

    /**
     * 获取礼物列表。
     */
    public final void loadGiftList() {
        GiftInfosRequest liveGetGiftInfosRequest;
        // Request id 10020 is how onSuccess recognises the catalogue reply.
        liveGetGiftInfosRequest = new GiftInfosRequest(
                10020, this);
        HttpRequestClient.getInstance().sendRequest(context,
                liveGetGiftInfosRequest);
    }

    /**
     * Called by handler message 1 and before the overlay switches to a different gift. It hides
     * the overlay and re-checks the balance: price 10 with count 3 needs syb of at least 30.
     * Either way pendingGift is cleared, so the same combo is never sent twice.
     */
    private void sendPendingGift() {
        if (pendingGift != null && !insufficientBalance) {
            rootView.setVisibility(View.GONE);
            float totalPrice = pendingGift.getGiftPrice()
                    * pendingGift.getGiftCount();
            if (syb >= totalPrice) {
                sendGiftNetRequest(pendingGift);
                pendingGift = null;
            } else {
                showRechargeDialog();
                pendingGift = null;
            }
        }
    }

    /**
     * 发送礼物请求。
     */
    private void sendGiftNetRequest(GiftInfo gift) {
        // Id 1007 routes the reply to the send-gift branch. The GiftInfo carries the combo count
        // set in onGiftSelected.
        SendGiftRequest request = new SendGiftRequest(1007, this);
        request.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(),
                CurLiveInfo.getHostName(), CurLiveInfo.getLiveId(), AppUtils.getAppName(context),
                LiveUserHelper.getUserToken(), gift.getGiftId(), gift.getGiftCount(), gift);
        HttpRequestClient.getInstance().sendRequest(context, request);
    }

    /**
     * 处理请求返回：礼物列表、发送礼物与刷新金币的值。
     */
    @Override
    public final void onSuccess(LiveNetResponse requst) {
        // The ids compared here are the ones each request was constructed with in this class.
        switch (requst.getRequestId()) {
        case 10020: {
            GiftInfoList liveGetGiftInfoResp = (GiftInfoList) requst.getResponse();
            ArrayList<GiftInfo> giftList = null;
            if (liveGetGiftInfoResp !=null) {
                giftList = liveGetGiftInfoResp.getList();
            }

            // Takes items from the front of the reply's list until it is empty, starting a new
            // page at eight. For example, 19 gifts give pages of 8, 8 and 3.
            if (giftList != null) {
                ArrayList<GiftInfo> pageList = new ArrayList<GiftInfo>();
                while (giftList.size() > 0) {
                    pageList.add(giftList.remove(0));
                    if (pageList.size() >= 8) {
                        giftPages.add(pageList);
                        pageList = new ArrayList<GiftInfo>();
                    }
                }

                if (!pageList.isEmpty()) {
                    giftPages.add(pageList);
                }
            }

            // The dialog already exists if the reply arrived after showGiftDialog, so the adapter
            // is attached here. The spinner is then hidden if the dialog is on screen.
            if (giftDialog != null) {
                pagerAdapter = new GiftPagerAdapter(context);
                pagerAdapter.setData(giftPages);
                pagerAdapter.setListener(this);
                giftPager.setAdapter(pagerAdapter);
                pagerIndicator.setViewPager(giftPager);
                if (giftDialog.isShowing()) {
                    setLoadingVisible(loadingView,loadingRoot);
                }
            }
        }
            break;
        case 1007: {
            LiveGiftRewordStatus liveGiftRewordStatus = (LiveGiftRewordStatus) requst
                    .getResponse();
            // Status 1 is the only value treated as a successful send; any other value shows the
            // failure toast.
            if (liveGiftRewordStatus.getStatus() == 1) {
                showToast(R.string.live_gift_dialog_gift_send_success);
                GiftWithUerInfo message = new GiftWithUerInfo();
                GiftInfo info = liveGiftRewordStatus.getGiftInfo();
                message.setGiftInfo(info);
                LiveUserInfo userInfo = new LiveUserInfo(
                        MySelfInfo.getInstance().getId(), MySelfInfo
                                .getInstance().getNickname(),
                        MySelfInfo.getInstance().getAvatar());
                message.setUserInfo(userInfo);
                // Echoes the gift into the live view as the user's own message, using their id,
                // nickname and avatar.
                liveView.addGiftMessage(true, message);
                // The local deduction is then overwritten by the balance the server reports, so
                // the server value is what remains.
                float totalPrice = info.getGiftPrice() * info.getGiftCount();
                updateSybCount(syb - totalPrice);
                updateSybCount(liveGiftRewordStatus.getUserInfo().getSybCount());
                // The anchor's charm count from the reply is stored globally in CurLiveInfo.
                CurLiveInfo.setCharmCount(liveGiftRewordStatus.getAnchorInfo()
                        .getCharmCount());
            } else {
                showToast(R.string.live_gift_dialog_gift_send_failed);
            }
        }
            break;
        // Answer to the MySybCountRequest that showGiftDialog sends each time it runs.
        case 10023: // 刷新金币的值
            LiveMySybCount liveMySybCount = (LiveMySybCount) requst.getResponse();
            if (liveMySybCount != null) {
                float selfSybCount = liveMySybCount.getSybCount();
                updateSybCount(selfSybCount);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onFailure(LiveNetResponse requst) {
        switch (requst.getRequestId()) {
        // Only a failed gift send gives feedback, and only when a response exists and its head
        // status is not 700. Failures of the list or balance requests are silent.
        case 1007: {
            if (requst.getResponse() != null
                    && requst.getResponse().getHeadStatus() != 700) {
                showToast(R.string.live_gift_dialog_zsb_send_error);
            }
        }
            break;
        default:
            break;
        }
    }
    /**
     * 显示礼物市场
     */
    public final void showGiftDialog(Activity context) {
        // The dialog and all its views are built once and then reused. Fields such as giftPager,
        // pagerIndicator and balanceView are only set after this block has run.
        if (giftDialog == null) {
            this.giftDialog = new Dialog(context, R.style.host_info_dlg);
            giftDialog.setContentView(R.layout.live_gift_market_dialog_layout);
            Display display = context.getWindowManager().getDefaultDisplay();
            Window dlgwin = giftDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.BOTTOM);
            // Bottom gravity and full display width make the dialog a bottom sheet.
            lp.width = display.getWidth();
            giftDialog.getWindow().setAttributes(lp);
            giftDialog.getWindow()
                    .setWindowAnimations(R.style.sharelivedialog);
            // The loading spinner is added in code and centred inside loadingRoot.
            loadingRoot = (FrameLayout) giftDialog.findViewById(R.id.loadingViewRoot);
            loadingView = new BallSpinLoadingView(this.context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(layoutParams);
            loadingRoot.addView(loadingView);
            giftPager = (ViewPager) giftDialog
                    .findViewById(R.id.vp_share_live_dialog);
            pagerIndicator = (IndicatorView) giftDialog
                    .findViewById(R.id.id_indicator);
            TextView rechargeZsbView = (TextView) giftDialog
                    .findViewById(R.id.tv_live_giftmarket_pay);
            // Opens the recharge activity by class name with request code 1; the activity receives
            // the result.
            rechargeZsbView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClassName(GiftMarketPresenter.this.context.getPackageName(),
                            "com.veldania.souyue.payment.activity.RechargeActivity");
                    activity.startActivityForResult(i, 1);
                }
            });
            balanceView = (TextView) giftDialog
                    .findViewById(R.id.tv_live_giftmarket_balance);
            sybView = (TextView) giftDialog
                    .findViewById(R.id.text_syb);
            // The coin label is looked up by the resource name "mine_syb" through
            // LiveController.context.
            sybView.setText(LiveController.context
                    .getResources()
                    .getString(
                            ResourceUtils.getResourceId(
                                    LiveController.context, "mine_syb")));
        }

        // Covers the case where the gift list arrived before the dialog existed, when onSuccess
        // had no pager to attach to.
        if (pagerAdapter == null && giftPages.size() != 0) {
            pagerAdapter = new GiftPagerAdapter(this.context);
            pagerAdapter.setData(giftPages);
            pagerAdapter.setListener(this);
            giftPager.setAdapter(pagerAdapter);
            pagerIndicator.setViewPager(giftPager);
        }
        setLoadingVisible(loadingView,loadingRoot);
        // Shows the cached balance at once; the 10023 request sent next refreshes it through
        // updateSybCount.
        balanceView.setText((int) syb + "");
        MySybCountRequest req = new MySybCountRequest(
                10023, this);
        req.setUserId(MySelfInfo.getInstance().getId());
        HttpRequestClient.getInstance()
                .sendRequest(this.context, req);
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    /**
     * The spinner and its container are visible only while no gift pages are loaded.
     */
    private void setLoadingVisible(View loadView,View loadRootView) {
        if (giftPages.size() > 0) {
            loadView.setVisibility(View.INVISIBLE);
            loadRootView.setVisibility(View.INVISIBLE);
        } else {
            loadView.setVisibility(View.VISIBLE);
            loadRootView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public final void onGiftSelected(final GiftInfo giftInfo) {
        if (!animating && !insufficientBalance 
                && rootView != null) {

            if (giftAnimation == null) {
                giftAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.live_gift_market);
            }
            // The listener is replaced on each call, and the single Animation object is shared by
            // all three branches.
            giftAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public final void onAnimationStart(Animation arg0) {
                    animating = true;
                }

                @Override
                public final void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public final void onAnimationEnd(Animation arg0) {
                    animating = false;
                }
            });
            giftImage = (ZSImageView) rootView.findViewById(R.id.live_gift_img);
            giftCountView = (TextView) rootView.findViewById(R.id.live_gift_num);
            // 设置文字渐变
            Shader shader = new LinearGradient(
                    0,
                    0,
                    0,
                    giftCountView.getTextSize(),
                    context.getResources().getColor(
                            R.color.live_gift_balance_red),
                    context.getResources().getColor(
                            R.color.live_gift_balance_red), Shader.TileMode.CLAMP);
            giftCountView.getPaint().setShader(shader);

            // The image id tagged on the overlay names the gift it currently shows, and it is
            // compared with the tapped gift's id.
            String giftid = giftImage.getImageId();
            // The count continues from the pending gift. After a send cleared pendingGift it is 0,
            // so the next increment gives 1. A third tap turns 2 into 3 and shows "x3".
            int count = 0;
            if (pendingGift != null) {
                count = pendingGift.getGiftCount();
            }
            if (!TextUtils.isEmpty(giftid)) {
                if (TextUtils.equals(giftid, giftInfo.getGiftId())) {
                    if (rootView.getVisibility() == View.VISIBLE) {
                        count++;
                        giftCountView.setText("x" + count);
                        giftInfo.setGiftCount(count);
                        pendingGift = giftInfo;

                        // Rescheduling removes the earlier delayed send, so the gift goes out 2000
                        // ms after the last tap. A first tap waits 2200 ms.
                        if (checkBalance()) {
                            scheduleSend(2000);
                        }
                    } else {
                        giftCountView.setText("x" + 1);
                        giftInfo.setGiftCount(1);
                        pendingGift = giftInfo;

                        giftImage.startAnimation(giftAnimation);
                        rootView.setVisibility(View.VISIBLE);
                        if (checkBalance()) {
                            scheduleSend(2200);
                        }
                    }
                } else {
                    // send previous gift
                    sendPendingGift();

                    giftImage.loadImageUri(Uri.parse(giftInfo.getImageUrl()),
                            DraweeHelper.placeholderOptions(context, R.drawable.live_head_placeholder));
                    giftImage.setImageId(giftInfo.getGiftId());
                    giftCountView.setText("x" + 1);
                    giftInfo.setGiftCount(1);
                    pendingGift = giftInfo;

                    giftImage.startAnimation(giftAnimation);
                    rootView.setVisibility(View.VISIBLE);
                    if (checkBalance()) {
                        scheduleSend(2200);
                    }
                }
            } else {
                giftImage.loadImageUri(Uri.parse(giftInfo.getImageUrl()),
                        DraweeHelper.placeholderOptions(context, R.drawable.live_head_placeholder));
                giftImage.setImageId(giftInfo.getGiftId());
                giftCountView.setText("x" + 1);
                giftInfo.setGiftCount(1);
                pendingGift = giftInfo;

                giftImage.startAnimation(giftAnimation);
                rootView.setVisibility(View.VISIBLE);
                if (checkBalance()) {
                    scheduleSend(2200);
                }
            }
        }
    }
    /**
     *在 时间 t 后发送信息
     */
    private void scheduleSend(long t) {
        // A null token removes every queued message and posted runnable, including toasts still
        // waiting from showToast, so only one send stays scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, t);
    }
    /**
     * 判断当前用户的金币是否够
     * 返回布尔值
     */
    private boolean checkBalance() {
        // Uses the pending gift's total. For example, price 5 with count 4 needs syb of at least
        // 20. On a shortfall it drops the gift, hides the overlay, sets the flag and shows the
        // recharge dialog.
        float totalPrice = pendingGift.getGiftPrice()
                * pendingGift.getGiftCount();
        if (syb >= totalPrice) {
            return true;
        } else {
            pendingGift = null;
            rootView.setVisibility(View.GONE);
            insufficientBalance = true;
            showRechargeDialog();
            return false;
        }
    }
    /**
     * 根据id在控件上显示toast。
     */
    private void showToast(final int stringId) {
        // Posting through handler runs the toast on the handler's thread, whichever thread the
        // reply arrived on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, context.getString(stringId));
            }
        });
    }
    /**
     * 显示充值对话框
     */
    private void showRechargeDialog() {
        // The recharge dialog is built once. Both of its buttons reset insufficientBalance so gift
        // selection works again.
        if (payDialog == null) {
            payDialog = new ConfirmDialog(context, R.layout.live_dialog_dark);
            Button btnCancel = (Button) payDialog
                    .findViewById(R.id.dialog_cancel);
            Button btnConfirm = (Button) payDialog
                    .findViewById(R.id.dialog_confirm);
            TextView title = (TextView) payDialog
                    .findViewById(R.id.dialog_message_info);
            // The message template is filled with the coin name looked up by "mine_syb".
            String strs = String.format((context.getResources()
                    .getString(R.string.live_syb_gottopay_dialog)),
                       LiveController.context
                                        .getResources()
                                        .getString(
                                                ResourceUtils.getResourceId(
                                                        LiveController.context,
                                                        "mine_syb")));
            title.setText(strs);
            // A touch outside does not close it, so the user leaves through one of the two
            // buttons.
            payDialog.setCanceledOnTouchOutside(false);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    insufficientBalance = false;
                    payDialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent();
                    i.setClassName(context.getPackageName(),
                            "com.veldania.souyue.payment.activity.RechargeActivity");
                    // Same recharge activity and request code 1 as the link in the gift dialog.
                    activity.startActivityForResult(i, 1);
                    insufficientBalance = false;
                    payDialog.dismiss();
                }
            });
        }
        payDialog.show();
    }

}
