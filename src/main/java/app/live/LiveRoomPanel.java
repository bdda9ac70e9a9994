/*
 * Drives the overlay UI of a live room screen: a queued banner for short messages, the member card
 * with silence, report and follow actions, the share sheet, the host camera settings popup, and
 * the network requests behind them. Requests are sent with this panel as listener, and their
 * replies come back through onSuccess and onFailure, which switch on the REQ_ ids. A user-info
 * reply fills the member card opened earlier by showMemberInfoDialog, with selectedMember as the
 * shared hand-off. The share dialog, the report and settings popups and the confirm dialog are
 * built on first use and reused, so wiring done at build time stays fixed. The banner cycle shares
 * messageQueue, messageHandler and the two animations, and release clears pending banner work.
 */
package app.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.FollowRequest;
import com.veldania.souyue.live.net.req.LiveReportRequest;
import com.veldania.souyue.live.net.req.UserInfoRequest;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.AppUtil;
import com.veldania.souyue.live.utils.ConnectionChangeReceiver;
import com.veldania.souyue.live.utils.DisplayOptions;
import com.veldania.souyue.live.utils.NetworkUtil;
import com.veldania.souyue.live.utils.ProfileNavigator;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.utils.WebLauncher;
import com.veldania.souyue.live.views.ConfirmDialog;
import com.veldania.souyue.utils.DisplayUtils;

import app.member.ReportAdapter;
import app.member.ShareAdapter;
import app.view.LiveView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveRoomPanel implements LiveResponseListener {
    static final String TAG = LiveRoomPanel.class.getName();

    /**
     * Set in the constructor by casting the context, so the context passed in must implement
     * LiveView; the follow button on the host's card notifies it.
     */
    LiveView roomCallback;

    private WebLauncher webLauncher;

    /**
     * liveHelper : Live帮助类，用于管理Live,聊天室
     */
    LiveHelper liveHelper;

    /**
     * enterRoomHelper : 加入聊天室、创建直播辅助类
     */
    EnterRoomHelper enterRoomHelper;

    /**
     * Used for resources, toasts, dialogs, requests and the network receiver; it is the same
     * object that is cast into roomCallback.
     */
    Context context;

    /**
     * Shared by the silence confirmation and the tourist login prompt: its message text and cancel
     * handler are set once, by whichever path builds it first, and each use only replaces the
     * confirm button's listener.
     */
    ConfirmDialog confirmDialog;

    /**
     * currentMember : 当前操作的成员
     */
    MemberInfo currentMember;

    /**
     * Both animations are loaded on the first showMessage call and carry the listeners that chain
     * the banner cycle: the end of the in-animation schedules the fade-out one second later, and
     * the end of the out-animation asks for the next queued string.
     */
    private TranslateAnimation inAnimation;
    private Animation outAnimation;

    /**
     * Reused across showMemberInfoDialog calls, but its content view is set again on every call,
     * so the views and listeners found in it belong to the latest call only.
     */
    Dialog memberInfoDialog;
    /**
     * Created with the five report reasons the first time the report popup is built; the
     * highlighted row goes back to 0 each time the popup is shown.
     */
    ReportAdapter reportAdapter;
    ArrayList<String> reportReasons;
    /**
     * Bound to the Looper of the thread that runs the constructor; it runs the banner steps
     * MSG_SHOWN and MSG_SHOWN_WHAIT.
     */
    private Handler messageHandler;
    /**
     * Holds banner strings in arrival order; created lazily by the first showMessage call, which
     * must come before the handler receives any MSG_SHOWN.
     */
    private LinkedBlockingQueue<String> messageQueue;
    private TextView messageView;
    /**
     * Avatar view of the most recently shown member card, kept so showMemberIcon can reload it
     * after the card is open; null until the first card is shown.
     */
    private ZSImageView memberIcon;
    private Dialog shareDialog;
    /**
     * Screen position of the settings popup, computed once when the popup is first built and
     * reused on every later show.
     */
    private int settingPopupX;
    private int settingPopupY;
    /**
     * Beauty and whitening progress applied when beauty is switched off; progressToScale turns it
     * into a scale of 0.
     */
    private final int defaultCode = 0;
    private PopupWindow settingPopup = null;
    /**
     * Tracks the beauty toggle in the settings popup; it starts off, so the first tap applies
     * progress 15.
     */
    private boolean beautyEnabled = false;
    /**
     * A res-scheme Uri whose path is the tourist head drawable id, loaded by showMemberIcon when a
     * member has no image URL.
     */
    Uri defaultHeadUri = new Uri.Builder().scheme("res").path(R.drawable.live_tourist_head + "").build();
    /**
     * Read by the share sheet's listener at tap time, so a setRoomTitle call made after the sheet
     * is built still changes what gets shared.
     */
    private String roomTitle;
    /**
     * Member of the last showMemberInfoDialog call, set before the tourist check; a user-info
     * reply writes its counts into this object and refreshes the card from it.
     */
    private MemberInfo selectedMember;

    /**
     * The context must implement LiveView, since it is cast into roomCallback, and this
     * constructor must run on a thread with a Looper because the banner Handler binds to it.
     */
    public LiveRoomPanel(Context context) {
        messageHandler = createMessageHandler();
        this.context = context;
        roomCallback = (LiveView) context;
    }

    public void setEnterRoomHelper(EnterRoomHelper enterRoomHelper) {
        this.enterRoomHelper = enterRoomHelper;
    }

    public void setLiveHelperAndTitle(LiveHelper liveHelper, String title) {
        this.liveHelper = liveHelper;
        roomTitle = title;
    }

    public void setRoomTitle(String title) {
        roomTitle = title;
    }

    /**
     * Must be called before the first showMessage, because the animation listeners and the handler
     * read this view directly.
     */
    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    /**
     * Queues a banner string and starts the display cycle only if none is running; a null string
     * is ignored, though the first call still does the lazy setup. Example: three quick calls show
     * the first string at once, and each later string starts when the previous one's out-animation
     * ends, one second plus both animation lengths later.
     */
    public void showMessage(String str) {
        if (messageQueue == null) {
            messageQueue = new LinkedBlockingQueue<>();
            // The cast holds only while live_gift_in is a translate animation; loadAnimation
            // returns it as the base Animation type.
            inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.live_gift_in);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    messageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Keeps the banner on screen for one second after it slides in, then
                    // MSG_SHOWN_WHAIT starts the out-animation.
                    messageHandler.sendEmptyMessageDelayed(MSG_SHOWN_WHAIT, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            //消息消失动画
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.live_gift_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting MSG_SHOWN here pulls the next queued string. Because it is posted,
                    // the view is already GONE when the handler runs, and an empty queue simply
                    // leaves the banner hidden.
                    messageHandler.sendEmptyMessage(MSG_SHOWN);
                    messageView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        if (str != null) {
            messageQueue.add(str);
            // A new cycle starts only while the banner is not visible and no start is pending. If a
            // message is already on screen, the string just waits in the queue for the running
            // cycle to pick it up.
            if (messageView.getVisibility() != View.VISIBLE && !messageHandler.hasMessages(MSG_SHOWN)) {
                messageHandler.sendEmptyMessage(MSG_SHOWN);
            }
        }
    }

    //请求Live所需的权限
    public static void requestLivePermissions(Activity activity) {
        // Collects only the permissions still missing. Below API 23 the list stays empty and no
        // request is made, since runtime permission checks begin with Android M.
        List<String> permissions = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.CAMERA);

            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.RECORD_AUDIO);

            if (activity.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WAKE_LOCK);

            if (activity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);

            // When everything is already granted no dialog appears; otherwise the result reaches
            // the activity's onRequestPermissionsResult with request code 0.
            if (permissions.size() != 0) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]),
                        0);
            }
        }
    }

    /**
     * Opens the member card at the top of the screen in its loading state and wires the actions
     * allowed for the viewer's role. The counts and follow button are filled later by
     * onShowMemberDetail when a user-info reply arrives, so a queryUserInfo call for the same
     * member is expected. Members with an empty nickname or the tourist nickname get no card, but
     * selectedMember is still updated.
     */
    public void showMemberInfoDialog(final Activity activity, final MemberInfo info) {
        selectedMember = info;
        String nickname = info.getNickname();
        if (TextUtils.isEmpty(nickname) || TextUtils.equals(nickname, context.getString(R.string.live_tourist)))
            return;

        if (memberInfoDialog == null) {
            memberInfoDialog = new Dialog(activity, R.style.host_info_dlg);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            memberInfoDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Setting the content view on every call inflates fresh views, which drops the listeners
        // and visibility changes made for the previous member.
        memberInfoDialog.setContentView(R.layout.user_info_dialog_layout);

        Display dm = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        Window dlgwin = memberInfoDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.TOP);
        // Spans the full display width in pixels; gravity TOP pins the card to the top edge.
        lp.width = dm.getWidth(); //设置宽度
        memberInfoDialog.getWindow().setAttributes(lp);
        memberInfoDialog.getWindow().setWindowAnimations(R.style.memberdetaildialog);
        memberInfoDialog.show();

        final View loadView = memberInfoDialog.findViewById(R.id.loadingView);
        final View detailView = memberInfoDialog.findViewById(R.id.detailView);
        // The loading view stays until onShowMemberDetail swaps it for the detail view on a
        // user-info reply; with no reply the card keeps showing loading.
        loadView.setVisibility(View.VISIBLE);
        detailView.setVisibility(View.GONE);

        TextView tvNickname = ((TextView) memberInfoDialog.findViewById(R.id.tv_host_name));
        tvNickname.setText(info.getNickname());
        memberIcon = (ZSImageView) memberInfoDialog.findViewById(R.id.iv_member_icon);
        // For the host, the avatar comes from CurLiveInfo with the mid-size default head as
        // placeholder; other members use their own image URL.
        if (TextUtils.equals(CurLiveInfo.getHostID(), info.getUserId())) {
            memberIcon.loadImage(CurLiveInfo.getHostAvator(), DisplayOptions.get(context, R.drawable.live_default_head_mid));
        } else {
            memberIcon.loadImage(info.getUserImage(), DisplayOptions.get(context));
        }

        TextView tvSilenceThisMember = (TextView) memberInfoDialog.findViewById(R.id.tv_gag_this);
        TextView tvJubao = (TextView) memberInfoDialog.findViewById(R.id.jubao);
        //如果是主播
        if (LiveAccount.isHost() && !TextUtils.equals(MySelfInfo.getInstance().getId(), info.getUserId())) {
            // Reached when the current account is the host and the card shows someone else: the
            // silence action is offered and the report action is hidden.
            tvSilenceThisMember.setVisibility(View.VISIBLE);
            tvSilenceThisMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SxbLog.info(TAG, "禁言这个用户");
                    // Offline taps only close the card. The same check runs again when the
                    // confirmation is accepted, because the network can drop while the dialog is
                    // open.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        memberInfoDialog.dismiss();
                    } else {
                        // Built here only if neither this path nor showTouristLoginDialog has
                        // built it yet; the message text set here stays with the dialog for its
                        // whole lifetime.
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context, R.layout.live_dialog);
                            Button btnCancel = (Button) confirmDialog.findViewById(R.id.dialog_cancel);
                            TextView tvcontenttext = (TextView) confirmDialog.findViewById(R.id.dialog_message_info);
                            tvcontenttext.setText(context.getResources().getString(R.string.live_member_silence_dialog));
                            confirmDialog.setCanceledOnTouchOutside(false);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    confirmDialog.dismiss();
                                }
                            });
                        }
                        // The confirm listener is replaced on every use, so it always acts on the
                        // member of this card.
                        Button btnOK = (Button) confirmDialog.findViewById(R.id.dialog_confirm);
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (!NetworkUtil.isNetworkAvailable(context)) {
                                    confirmDialog.dismiss();
                                } else {
                                    // Recorded before the silence call so getCurrentMember returns
                                    // the member targeted by the last confirmed silence.
                                    currentMember = info;
                                    enterRoomHelper.modifyGroupMemberInfoSetSilence(info.getUserId(), -1);
                                    confirmDialog.dismiss();
                                }
                            }
                        });
                        confirmDialog.show();
                        // The member card closes as soon as the confirmation opens.
                        memberInfoDialog.dismiss();
                    }
                }
            });
            tvJubao.setVisibility(View.GONE);
        }
        //如果是观众
        else if (!LiveAccount.isHost() && info.getUserId().equals(CurLiveInfo.getHostID())) {
            // Reached when a viewer opens the host's card: silence is hidden and the report action
            // keeps the visibility of the freshly inflated layout. The member's user id must be
            // non-null for the equals check above.
            tvSilenceThisMember.setVisibility(View.GONE);
            tvJubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SxbLog.info(TAG, "举报这个用户");
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        memberInfoDialog.dismiss();
                    } else {
                        // The popup, its list and its item listener are built once; later opens
                        // reuse them and only reset the selection.
                        if (reportPopup == null) {
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View popView = inflater.inflate(R.layout.jubao_poptitile, null);
                            ListView gridView = (ListView) popView.findViewById(R.id.srp_poptitle_gridview);
                            if (reportAdapter == null) {
                                reportReasons = new ArrayList<String>();
                                reportReasons.add("政治谣言");
                                reportReasons.add("色青低谷");
                                reportReasons.add("未成年人");
                                reportReasons.add("驾驶吸烟");
                                reportReasons.add("其他");
                                reportAdapter = new ReportAdapter(context, reportReasons);
                            }
                            gridView.setAdapter(reportAdapter);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    reportAdapter.select(position);
                                    reportAdapter.notifyDataSetChanged();
                                    // A tap outside the reason range sends nothing and only closes
                                    // the popup.
                                    if (position < reportReasons.size()) {
                                        LiveReportRequest req = new LiveReportRequest(REQ_REPORT, LiveRoomPanel.this); // 创建请求
                                        // The host and live ids come from CurLiveInfo, not from
                                        // the member object, and the reason code is the position
                                        // plus one: tapping the third row sends "3", the last of
                                        // the five sends "5".
                                        req.setParams(CurLiveInfo.hostID, CurLiveInfo.liveId, "" + (position + 1), AppUtil.getAppId(LiveController.context)); // 设置请求参数
                                        HttpRequestClient.getInstance().sendRequest(context, req); // 发送请求
                                        // The thank-you toast appears right after sending, without
                                        // waiting for the reply.
                                        Toast.makeText(context, "感谢您的举报，我们会尽快处理", Toast.LENGTH_SHORT).show();
                                    }
                                    reportPopup.dismiss();
                                }
                            });
                            reportPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        if (reportAdapter != null) {
                            // Each open starts with the first reason highlighted, whatever was
                            // tapped last time.
                            reportAdapter.select(0);
                            reportAdapter.notifyDataSetChanged();
                        }
                        reportPopup.setFocusable(true);
                        // With focus on and outside touches off, taps outside the popup do not
                        // close it; a row tap closes it.
                        reportPopup.setOutsideTouchable(false);
                        reportPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
                        reportPopup.update();
                        // Anchored at the bottom of the activity's root_view, so the activity
                        // layout must contain that id.
                        reportPopup.showAtLocation((View) activity.findViewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
                        memberInfoDialog.dismiss();
                    }
                }

            });
        } else {
            // Any other pairing, such as a viewer opening another viewer's card or the host
            // opening their own, shows neither action.
            tvSilenceThisMember.setVisibility(View.GONE);
            tvJubao.setVisibility(View.GONE);
        }
        View root = memberInfoDialog.findViewById(R.id.userImage);
        // Tapping the avatar opens the personal center only for viewers; the user id must parse as
        // a long, or parseLong throws NumberFormatException.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LiveAccount.isHost()) {
                    LiveUserHelper.openPersonalCenter(context, Long.parseLong(info.getUserId()));
                }
            }
        });


    }

    /**
     * Built once by the report action, then reused for every later report.
     */
    PopupWindow reportPopup = null;

    /**
     * Sends an add-follow request from the current account; REQ_FOLLOW routes the reply to a
     * success or failure toast.
     */
    public void followUser(String followUserId) {
        FollowRequest req = new FollowRequest(REQ_FOLLOW, this); // 创建请求
        req.setParams(MySelfInfo.getInstance().getId(), followUserId, "add"); // 设置请求参数
        HttpRequestClient.getInstance().sendRequest(context, req); // 发送请求
    }

    /**
     * Sends a delete-follow request from the current account; REQ_UNFOLLOW routes the reply to a
     * success or failure toast.
     */
    public void unfollowUser(String unfollowUserId) {
        FollowRequest req = new FollowRequest(REQ_UNFOLLOW, this); // 创建请求
        req.setParams(MySelfInfo.getInstance().getId(), unfollowUserId, "del"); // 设置请求参数
        HttpRequestClient.getInstance().sendRequest(context, req); // 发送请求
    }

    /**
     * Asks for the counts and follow state of userID as seen by the current account. onSuccess
     * copies the reply into selectedMember, so userID should be the member of the open card.
     */
    public void queryUserInfo(String userID) {
        UserInfoRequest req = new UserInfoRequest(REQ_USER_INFO, this); // 创建请求
        req.setParams(MySelfInfo.getInstance().getId(), userID); // 设置请求参数
        HttpRequestClient.getInstance().sendRequest(context, req); // 发送请求
    }

    /**
     * Reloads the avatar of the last card after a 100 ms post on that view, and falls back to the
     * tourist head when the member has no image URL. It does nothing until some card has been
     * shown, and it targets the card view that was current when it was called.
     */
    public void showMemberIcon(final MemberInfo info) {
        final ZSImageView p = memberIcon;
        if (p == null) {
            return;
        }

        final String userImage = info.getUserImage();
        p.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(userImage)) {
                    p.loadImage(userImage, DisplayOptions.get(context));
                } else {
                    p.loadImageUri(defaultHeadUri, DisplayOptions.get(context));
                }
            }
        }, 100);
    }

    /**
     * Prompts a tourist to log in. Confirming while online marks the live helper as needing login,
     * enters the group and opens the login screen; offline, the dialog just closes.
     */
    public void showTouristLoginDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, R.layout.live_dialog);
            Button btnCancel = (Button) confirmDialog.findViewById(R.id.dialog_cancel);
            TextView tvcontenttext = (TextView) confirmDialog.findViewById(R.id.dialog_message_info);
            tvcontenttext.setText(context.getResources().getString(R.string.live_tourist_login_dialog));
            confirmDialog.setCanceledOnTouchOutside(false);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    confirmDialog.dismiss();
                }
            });
        }
        Button btnOK = (Button) confirmDialog.findViewById(R.id.dialog_confirm);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    confirmDialog.dismiss();
                } else {
                    liveHelper.setRequireLogin(true);
                    enterRoomHelper.enterGroup();
                    LiveUserHelper.openLogin(context);
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns the member targeted by the last confirmed silence action, or null before any.
     */
    public MemberInfo getCurrentMember() {
        return currentMember;
    }

    /**
     * Shows the bottom share sheet. It is built once per panel with a full-width window and a
     * channel grid whose listener stays the same for the panel's life.
     */
    public void showShareDialog(final Activity activity) {

        if (shareDialog == null) {
            shareDialog = new Dialog(activity, R.style.host_info_dlg);
            shareDialog.setContentView(R.layout.live_share_live_dialog_layout);
            Display dm = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            Window dlgwin = shareDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.BOTTOM); //底部显示
            lp.width = dm.getWidth(); //设置宽度
            shareDialog.getWindow().setAttributes(lp);
            shareDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
            GridView gvShareChannelList = (GridView) shareDialog.findViewById(R.id.gv_share_live_dialog);

            ShareAdapter shareAdapter = new ShareAdapter(activity);
            shareAdapter.setShareItemListener(new ShareAdapter.ShareItemListener() {
                @Override
                public void onShareChannelSelected(int channelId) {
                    // Offline taps just close the sheet. Channel 0 needs a logged-in account, so a
                    // tourist gets the login prompt instead; the other channels go straight to
                    // shareLive.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        shareDialog.dismiss();
                    } else if (channelId == 0 && !LiveAccount.isLoggedIn()) { //未登录
                        shareDialog.dismiss();
                        showTouristLoginDialog();
                    } else {
                        // roomTitle is read here at tap time, not when the sheet was built.
                        shareLive(activity, channelId, roomTitle);
                        shareDialog.dismiss();
                    }
                }
            });
            gvShareChannelList.setAdapter(shareAdapter);
        }
        shareDialog.show();
    }

    /**
     * Starts the share screen through an implicit action made of this app's package name plus a
     * fixed suffix, passing room data read from CurLiveInfo; the short share URL goes under two
     * keys.
     */
    public static void shareLive(Activity activity, int channelId, String title) {
        Intent intent = new Intent();
        intent.setAction(AppUtil.getPackageName(LiveController.context) + ".live.activity.LiveShareActivity");
        intent.putExtra("livehostname", CurLiveInfo.getHostName());
        intent.putExtra("shareChannelId", channelId);
        intent.putExtra("blogShareUrl", CurLiveInfo.getShareShortUrl());
        intent.putExtra("mUrl", CurLiveInfo.getShareShortUrl());
        intent.putExtra("imageUrl", CurLiveInfo.getHostAvator());
        intent.putExtra("avroomId", CurLiveInfo.getRoomNum());
        intent.putExtra("hostId", CurLiveInfo.getHostID());
        intent.putExtra("liveId", CurLiveInfo.getLiveId());
        intent.putExtra("from", "Live");
        // The host always passes the title; a viewer passes it unless it equals the default title
        // string, and then an empty title is sent.
        intent.putExtra("liveTitle", LiveAccount.isHost() || !TextUtils.equals(title, activity.getString(R.string.text_live_default_title)) ? title : "");
        activity.startActivity(intent);
    }

    /**
     * Shows the host settings popup above the button and keeps the button on its pressed icon
     * until the popup is dismissed. The views, listeners and position from location are all fixed
     * on the first call.
     */
    public void showSettingPopup(View settingBtn, int[] location) {
        settingBtn.setBackgroundResource(R.drawable.icon_setting_down);
        if (settingPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.live_host_setting, null);

            final TextView tvFlashText = (TextView) contentView.findViewById(R.id.flash_text);
            final TextView tvCameraText = (TextView) contentView.findViewById(R.id.changecamera_text);
            final TextView tvBeautyText = (TextView) contentView.findViewById(R.id.beauty_text);
            final ImageView ivFlashText = (ImageView) contentView.findViewById(R.id.flash_text_image);
            final ImageView ivCameraText = (ImageView) contentView.findViewById(R.id.changecamera_text_image);
            final ImageView ivBeautyText = (ImageView) contentView.findViewById(R.id.beauty_text_image);

            final View flashbtn = contentView.findViewById(R.id.tv_live_setting_flash);
            final View camerabtn = contentView.findViewById(R.id.tv_live_setting_changecamera);
            final View beautybtn = contentView.findViewById(R.id.tv_live_setting_beauty);

            // When the front camera is active, the camera entry starts in its dimmed style.
            if (liveHelper.isFrontCamera()) {
                tvCameraText.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                ivCameraText.setImageResource(R.drawable.live_setting_camera_close);
            }
            flashbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flash is refused while the front camera is active.
                    if (liveHelper.isFrontCamera()) {
                        ToastUtils.show(context, R.string.live_cant_switch_camera);
                    } else {
                        liveHelper.toggleFlash();
                        // The label text holds the toggle state: if it reads the open text, the
                        // flash was just turned on and the label changes to the close text, and
                        // the other way round.
                        if (TextUtils.equals(context.getString(R.string.live_setting_flash_open), tvFlashText.getText().toString())) {
                            tvFlashText.setText(context.getString(R.string.live_setting_flash_close));
                            tvFlashText.setTextColor(context.getResources().getColor(R.color.white));
                            ivFlashText.setImageResource(R.drawable.live_setting_flash_close);
                        } else {
                            tvFlashText.setText(context.getString(R.string.live_setting_flash_open));
                            tvFlashText.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                            ivFlashText.setImageResource(R.drawable.live_setting_flash_open);
                        }

                    }
                }
            });

            camerabtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    liveHelper.switchCamera();
                    // A camera switch always resets the flash entry to its open label and dimmed
                    // style, whatever it showed before.
                    tvFlashText.setText(context.getString(R.string.live_setting_flash_open));
                    tvFlashText.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                    ivFlashText.setImageResource(R.drawable.live_setting_flash_open);
                    // After the switch, isFrontCamera picks the style and whether 0 or 180 goes to
                    // LiveController.switchCamera one second later; the delayed call is posted
                    // only if the camera can be opened and a controller exists at that moment.
                    if (liveHelper.isFrontCamera()) {
                        tvCameraText.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                        ivCameraText.setImageResource(R.drawable.live_setting_camera_close);
                        SxbLog.e("后置", "open");
                        if (ProfileNavigator.canOpenCamera(context) && LiveController.getInstance() != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveController.getInstance().switchCamera(0);
                                }
                            }, 1000);
                        }
                    } else {
                        tvCameraText.setTextColor(context.getResources().getColor(R.color.white));
                        ivCameraText.setImageResource(R.drawable.live_setting_camera_open);
                        SxbLog.e("前置", "open");
                        if (ProfileNavigator.canOpenCamera(context) && LiveController.getInstance() != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveController.getInstance().switchCamera(180);
                                }
                            }, 1000);
                        }
                    }
                }
            });

            beautybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Off passes defaultCode for both values, a scale of 0; on passes 15 for both,
                    // which progressToScale turns into 9 * 15 / 100 = 1.35.
                    if (beautyEnabled) {
                        setBeautyParams(defaultCode, defaultCode);
                        beautyEnabled = false;
                        tvBeautyText.setText(context.getString(R.string.live_setting_beauty_open));
                        tvBeautyText.setTextColor(context.getResources().getColor(R.color.live_setting_text_transparent));
                        ivBeautyText.setImageResource(R.drawable.live_setting_beauty_open);
                    } else {
                        setBeautyParams(15, 15);
                        beautyEnabled = true;
                        tvBeautyText.setText(context.getString(R.string.live_setting_beauty_close));
                        tvBeautyText.setTextColor(context.getResources().getColor(R.color.white));
                        ivBeautyText.setImageResource(R.drawable.live_setting_beauty_close);
                    }
                }
            });

            // Fixed size of 100 by 125 dp, converted to pixels for the current density.
            settingPopup = new PopupWindow(contentView, DisplayUtils.dip2px(context, 100), DisplayUtils.dip2px(context, 125));
            settingPopup.setFocusable(true);
            settingPopup.setBackgroundDrawable(new ColorDrawable(0));
            // Centers the popup horizontally on the button and puts its bottom edge at
            // location[1]. Example: button at x 500, y 1800 and 60 px wide, popup 300 by 375 px at
            // density 3: x = 500 - (300 - 60) / 2 = 380 and y = 1800 - 375 = 1425.
            settingPopupX = location[0] - (settingPopup.getWidth() - settingBtn.getWidth()) / 2;
            settingPopupY = location[1] - settingPopup.getHeight();
            // The dismiss listener restores the icon of the button passed on the first call.
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    settingBtn.setBackgroundResource(R.drawable.icon_setting_up);
                }
            });
        }

        settingPopup.showAtLocation(settingBtn, Gravity.NO_GRAVITY, settingPopupX, settingPopupY);
    }

    /**
     * Maps both progress values, meant to be 0 to 100, through progressToScale and feeds them to
     * the video controller; LiveController must already have an instance with an AV context.
     */
    public static void setBeautyParams(int beauty, int white) {
        LiveController.getInstance().getAVContext().getVideoCtrl().inputBeautyParam(progressToScale(beauty));
        LiveController.getInstance().getAVContext().getVideoCtrl().inputWhiteningParam(progressToScale(white));
    }

    /**
     * These request ids route the replies in onSuccess and onFailure.
     */
    static final int REQ_FOLLOW = 10013;
    static final int REQ_UNFOLLOW = 10014;
    static final int REQ_USER_INFO = 10019;
    static final int REQ_REPORT = 23159;

    @Override
    public void onSuccess(LiveNetResponse response) {
        // Dispatches on the id given when the request was built; ids with no case are ignored.
        switch (response.getRequestId()) {
            case REQ_FOLLOW:
                ToastUtils.show(context, context.getString(R.string.live_follow_success));
                break;
            case REQ_UNFOLLOW:
                ToastUtils.show(context, context.getString(R.string.live_cancel_follow_success));
                break;
            case REQ_USER_INFO:
                // The cast to LiveUserInfoResp holds only while REQ_USER_INFO is used by
                // queryUserInfo alone.
                LiveUserInfoResp resp = (LiveUserInfoResp) response.getResponse();
                // Copies the counts into the stored member and refreshes the card;
                // onShowMemberDetail does nothing if the card was closed in the meantime.
                if (selectedMember != null) {
                    selectedMember.setFollowCount(resp.getFollowCount());
                    selectedMember.setFansCount(resp.getFansCount());
                    selectedMember.setIsFollow(resp.getIsFollow());
                    onShowMemberDetail(selectedMember);
                }
                break;
            case REQ_REPORT:
                Toast.makeText(context, "感谢您的举报，我们会尽快处理", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFailure(LiveNetResponse response) {
        // Only follow and unfollow failures give feedback. A failed user-info query leaves the
        // card in its loading state, and a failed report adds nothing to the toast shown on tap.
        switch (response.getRequestId()) {
            case REQ_FOLLOW:
                ToastUtils.show(context, context.getString(R.string.live_follow_fail));
                break;
            case REQ_UNFOLLOW:
                ToastUtils.show(context, context.getString(R.string.live_cancel_follow_fail));
                break;
        }

    }

    /**
     * onShowMemberDetail : 显示被点击成员的个人资料页
     */
    private void onShowMemberDetail(final MemberInfo info) {
        // Runs only while the card is open, because it writes into that dialog's current views.
        if (memberInfoDialog == null || !memberInfoDialog.isShowing()) {
            return;
        }

        final View loadView = memberInfoDialog.findViewById(R.id.loadingView);
        final View detailView = memberInfoDialog.findViewById(R.id.detailView);
        loadView.setVisibility(View.GONE);
        detailView.setVisibility(View.VISIBLE);

        TextView textView = (TextView) memberInfoDialog.findViewById(R.id.tv_follows);
        textView.setText("关注: " + info.getFollowCount());
        textView = (TextView) memberInfoDialog.findViewById(R.id.tv_funs);
        textView.setText("粉丝: " + info.getFansCount());

        final TextView followbtn = (TextView) memberInfoDialog.findViewById(R.id.follow_person);
        // isFollow 0 shows the follow button and 1 or 2 the followed badge; any other value keeps
        // the background from the layout.
        if (info.getIsFollow() == 0) {
            followbtn.setText("");
            followbtn.setBackgroundResource(R.drawable.btn_live_follow_pre);
        } else if (info.getIsFollow() == 1 || info.getIsFollow() == 2) {
            followbtn.setText("");
            followbtn.setBackgroundResource(R.drawable.btn_live_foollow_ydy_has);
        }
        // The follow button is hidden on your own card.
        if (TextUtils.equals(MySelfInfo.getInstance().getId(), info.getUserId())) {
            followbtn.setVisibility(View.GONE);
        } else {
            followbtn.setVisibility(View.VISIBLE);
        }
        // The click acts on the isFollow value captured when the card was filled. The card closes
        // after any request, so it never keeps showing the old state.
        followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    memberInfoDialog.dismiss();

                } else if (!LiveAccount.isLoggedIn()) { //未登录
                    memberInfoDialog.dismiss();
                    showTouristLoginDialog();
                } else {

                    if (info.getIsFollow() == 0) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            memberInfoDialog.dismiss();

                            return;
                        }
                        SxbLog.info(TAG, "关注这个用户");
                        followUser(info.getUserId());
                        // Following the host also notifies the room view, sends custom message 8
                        // with an empty body through liveHelper, and reports the follower's id and
                        // nickname to roomCallback.
                        if (TextUtils.equals(info.getUserId(), CurLiveInfo.getHostID())) {
                            roomCallback.onHostFollowed();
                        }
                        if (TextUtils.equals(info.getUserId(), CurLiveInfo.getHostID())) {
                            liveHelper.sendCustomMessage(8, "");
                            if (roomCallback != null) {
                                roomCallback.onFollowedUser(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname());
                            }
                        }
                    } else if (info.getIsFollow() == 1 || info.getIsFollow() == 2) {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            memberInfoDialog.dismiss();

                            return;
                        }
                        SxbLog.info(TAG, "取消这个用户");
                        unfollowUser(info.getUserId());
                    }
                    memberInfoDialog.dismiss();
                }
            }
        });
    }

    /**
     * 对progress进行缩放，使它的取值范围由0-100转为0-9
     */
    private static float progressToScale(int progress) {
        SxbLog.debug("shixu", "progress: " + progress);
        // Linear map from 0 to 100 onto 0 to 9: 50 gives 9 * 50 / 100 = 4.5, 100 gives 9. Values
        // outside 0 to 100 are not clamped.
        return 9 * (float) progress / 100;
    }

    private static final int MSG_SHOWN = 1;
    private static final int MSG_SHOWN_WHAIT = 2;

    private Handler createMessageHandler() {
        // A Handler built without a Looper argument uses the calling thread's Looper, so this must
        // run on the UI thread for the view updates below.
        return new Handler() {
            @Override
            public final void handleMessage(final Message message) {
                switch (message.what) {
                    case MSG_SHOWN:
                        // poll returns null on an empty queue. Null and empty strings both end the
                        // cycle and leave the banner hidden until the next showMessage starts it
                        // again.
                        String text = messageQueue.poll();
                        if (!TextUtils.isEmpty(text)) {
                            messageView.setText(text);
                            // Visibility is set before the slide-in starts so the view is drawn
                            // during the animation.
                            messageView.setVisibility(View.VISIBLE);
                            messageView.startAnimation(inAnimation);
                        }
                        break;

                    case MSG_SHOWN_WHAIT:
                        // The end listener of this animation hides the view and posts MSG_SHOWN
                        // for the next string.
                        messageView.startAnimation(outAnimation);
                        break;

                }
            }
        };
    }

    /**
     * connectionReceiver : 网络监听对象
     */
    private ConnectionChangeReceiver connectionReceiver;

    // 注册监听网络的BroadcastReceiver
    public void registerNetworkReceiver(){
        // Listens for connectivity changes. Each call creates a new receiver and overwrites the
        // field, so only the latest one can be unregistered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver(context);
        context.registerReceiver(connectionReceiver, intentFilter);
    }

    public void unregisterNetworkReceiver(){
        // Pair each registerNetworkReceiver with one call here; the field keeps its value
        // afterwards.
        if(connectionReceiver != null){
            context.unregisterReceiver(connectionReceiver);
        }
    }

    /**
     * Time of the last click accepted by isDoubleClick; starting at 0 makes the first call return
     * false.
     */
    private long lastClickTime;
     /**
     * 判断是否快速双击
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        // lastClickTime moves only on accepted clicks, so the 1500 ms window runs from the last
        // accepted one: clicks at 0, 1000 and 2000 ms return false, true, false.
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Call when the room closes: it dismisses the settings popup and drops pending banner messages
     * so the handler stops working on the banner; the network receiver is left to
     * unregisterNetworkReceiver.
     */
    public void release(){
        if(settingPopup !=null && settingPopup.isShowing()){
            settingPopup.dismiss();
        }
        // Passing null removes every callback and message queued on this handler.
        messageHandler.removeCallbacksAndMessages(null);
        if(webLauncher !=null){
            webLauncher.release();
            webLauncher = null;
        }

    }

}
