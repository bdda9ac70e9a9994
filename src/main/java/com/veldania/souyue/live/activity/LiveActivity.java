/*
 * Runs a live room for its host or a viewer. onCreate wires the room panel, the horizontal member
 * strip and the gift market, then asks EnterRoomHelper to enter the group. The helper answers
 * through the LiveView and LiveRoomView callbacks, which attach the video layer, add or drop
 * members, show gift and follow lines, and finish the screen on an enter failure or once the room
 * is left. Back and the quit button both call quit and wait for that answer. The four flags are
 * static, so other code reads them without a reference to this screen.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.UserInfoRequest;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.live.EnterRoomHelper;
import app.live.GiftMarketPresenter;
import app.live.HttpRequestClient;
import app.live.LiveHelper;
import app.live.LiveRoomPanel;
import app.member.MemberAdapter;
import app.view.LiveView;
import liveview.LiveRoomView;

/**
 * The live room. The host comes from PublishLiveActivity (MySelfInfo: idStatus host, isCreateRoom,
 * myRoomNum), a viewer with CurLiveInfo set to the room; extra "title" is the room's title. It
 * enters through EnterRoomHelper, shows the members in a strip (a tap opens the member card) and
 * has buttons for gifts, share, settings (host only) and quit.
 * isLiveRunning: the screen is up; isRoomActive: its room is entered; isShowing: it is on screen;
 * isStopping: the user is leaving it.
 */
public class LiveActivity extends BaseActivity implements LiveView, LiveRoomView,
        MemberAdapter.OnItemClickListener, View.OnClickListener {

    public static boolean isLiveRunning;
    public static boolean isRoomActive;
    public static boolean isShowing;
    public static boolean isStopping;

    private EnterRoomHelper enterRoomHelper;
    private LiveRoomPanel roomPanel;
    private MemberAdapter memberAdapter;
    private GiftMarketPresenter giftMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // isStopping is static and may still be true from a room left earlier, so it is reset for
        // this one.
        isLiveRunning = true;
        isStopping = false;
        String title = getIntent().getStringExtra("title");
        enterRoomHelper = new EnterRoomHelper(this, this);
        roomPanel = new LiveRoomPanel(this);
        roomPanel.setEnterRoomHelper(enterRoomHelper);
        // A missing or empty title extra falls back to the default title string.
        roomPanel.setLiveHelperAndTitle(new LiveHelper(), TextUtils.isEmpty(title) ? getString(R.string.text_live_default_title) : title);
        roomPanel.setMessageView((TextView) findViewById(R.id.live_gift_msg));
        // Paired with the unregister in onDestroy; each register needs exactly one unregister.
        roomPanel.registerNetworkReceiver();

        memberAdapter = new MemberAdapter(this);
        memberAdapter.setOnItemClickListener(this);
        RecyclerView members = (RecyclerView) findViewById(R.id.member_list);
        // reverseLayout is false, so the first item sits at the left, where memberJoin prepends
        // new members.
        members.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        members.setAdapter(memberAdapter);

        giftMarket = new GiftMarketPresenter(this, this, this, (RelativeLayout) findViewById(R.id.gift_market_item_layout));
        // The gift list starts loading as the room opens, before any tap on btn_gift.
        giftMarket.loadGiftList();
        findViewById(R.id.btn_gift).setOnClickListener(this);
        findViewById(R.id.share_live).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Only the host is asked for the live permissions and gets a working settings button; a
        // viewer's button is hidden, so onClick never sees setting_live for a viewer.
        if (LiveAccount.isHost()) {
            LiveRoomPanel.requestLivePermissions(this);
            findViewById(R.id.setting_live).setOnClickListener(this);
        } else {
            findViewById(R.id.setting_live).setVisibility(View.GONE);
        }
        // Entering comes last, after every view and helper that the callbacks touch (roomPanel,
        // memberAdapter, the video layer) is set up.
        enterRoomHelper.enterGroup();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gift) {
            giftMarket.showGiftDialog(this);
        } else if (v.getId() == R.id.share_live) {
            roomPanel.showShareDialog(this);
        } else if (v.getId() == R.id.setting_live) {
            // The button's position on screen is what the settings popup is placed by.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            roomPanel.showSettingPopup(v, location);
        } else if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /** Leaves the room; the screen closes when EnterRoomHelper reports the room left. */
    @Override
    public void onBackPressed() {
        // Set before quit so anything reading the static flag sees the room is being left while
        // the exit runs; super is not called, so back alone does not finish the activity.
        isStopping = true;
        enterRoomHelper.quit();
    }

    /** RechargeActivity, opened from the gift market, returns the new balance. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and data; a missing sybCount extra gives 0.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            giftMarket.updateSybCount(data.getFloatExtra("sybCount", 0));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isShowing is true only between onStart and onStop.
        isShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: clear the running flag, drop the network receiver, release panel and
        // helper, then remove every pending callback and message on the gift market's handler
        // (null matches all), so nothing queued runs against a destroyed screen.
        isLiveRunning = false;
        roomPanel.unregisterNetworkReceiver();
        roomPanel.release();
        enterRoomHelper.release();
        giftMarket.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, MemberInfo member) {
        // The dialog opens at once; the member's user info is then requested by user id.
        roomPanel.showMemberInfoDialog(this, member);
        roomPanel.queryUserInfo(member.getUserId());
    }

    @Override
    public void enterRoomComplete(int idStatus, boolean success) {
        // A failed enter also arrives here, with success false, leaving isRoomActive false; only
        // the host's preview is attached here, while a viewer's video layer is attached only when
        // showVideoView is called.
        isRoomActive = success;
        if (idStatus == MySelfInfo.HOST) {
            enterRoomHelper.attachPreview(findViewById(R.id.av_video_layer_ui));
        }
    }

    @Override
    public void enterRoomFailed(int code) {
        // The code is not inspected: every enter failure just finishes the screen.
        finish();
    }

    @Override
    public void exitRoomComplete(int idStatus, boolean success) {
        // Exit and quit end the same way, whatever the id status.
        quitRoomComplete(success);
    }

    @Override
    public void quitRoomComplete(boolean success) {
        // finish runs whether or not the quit succeeded.
        isRoomActive = false;
        finish();
    }

    /** Newest first; each member's nickname and avatar come from the server. */
    @Override
    public void memberJoin(String[] ids) {
        // Each member's profile request starts before the batch is prepended; the reply fills in
        // that same MemberInfo and refreshes the whole adapter, so late replies update rows
        // already shown. An empty ids array prepends an empty list.
        List<MemberInfo> joined = new ArrayList<>();
        for (String id : ids) {
            MemberInfo member = new MemberInfo(id);
            joined.add(member);
            loadProfile(member);
        }
        memberAdapter.prependMembers(joined);
    }

    private void loadProfile(final MemberInfo member) {
        UserInfoRequest request = new UserInfoRequest(0, new LiveResponseListener() {
            @Override
            public void onSuccess(LiveNetResponse response) {
                LiveUserInfoResp info = (LiveUserInfoResp) response.getResponse();
                member.setNickname(info.getNickname());
                member.setUserImage(info.getUserImage());
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(LiveNetResponse response) {
            }
        });
        // The request is for the member's id, asked as the current user.
        request.setParams(MySelfInfo.getInstance().getId(), member.getUserId());
        HttpRequestClient.getInstance().sendRequest(this, request);
    }

    @Override
    public void memberQuit(String[] ids) {
        for (String id : ids) {
            // A fresh MemberInfo is passed per id, never the instance in the list, so a row is
            // removed only if the match is made by user id rather than by identity.
            memberAdapter.removeMember(new MemberInfo(id));
        }
    }

    @Override
    public void showVideoView(String[] ids) {
        // ids is not used; the same video layer is attached whichever members are shown.
        enterRoomHelper.attachPreview(findViewById(R.id.av_video_layer_ui));
    }

    @Override
    public void onSilenceResult(boolean success) {
        // The success text names roomPanel's current member as it stands when the result arrives.
        ToastUtils.show(this, success ? getString(R.string.live_set_silence_success, roomPanel.getCurrentMember().getNickname())
                : getString(R.string.live_set_silence_failed));
    }

    @Override
    public void addGiftMessage(boolean isSelf, GiftWithUerInfo message) {
        // isSelf is not used: own and others' gifts show the same line, built from the sender's
        // nickname, the gift count and the gift name.
        roomPanel.showMessage(message.getUserInfo().getNickname() + " 送出 " + message.getGiftInfo().getGiftCount()
                + " 个" + message.getGiftInfo().getGiftName());
    }

    /** The follow shows in the banner through onFollowedUser; the room has no other follow state. */
    @Override
    public void onHostFollowed() {
    }

    @Override
    public void onFollowedUser(String userId, String nickname) {
        // userId is not used; only the nickname goes into the line.
        roomPanel.showMessage(nickname + " 关注了主播");
    }
}
