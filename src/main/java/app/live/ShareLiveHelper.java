/*
 * Shows a bottom share sheet for a recorded live review and starts the share screen for the
 * channel the user picks. showShareDialog builds the sheet once and reuses it. A pick is dropped
 * when the network is down; for channel 0, a user who is not logged in is first asked to log in
 * through a confirm dialog; every other pick calls shareLive. shareLive needs setReviewInfo to
 * have supplied a review with a short URL, fills in the host name and image, and sends everything
 * to the share activity by action name.
 */
package app.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.LiveController;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.utils.AppUtil;
import com.veldania.souyue.live.utils.NetworkUtil;
import com.veldania.souyue.live.views.ConfirmDialog;

import app.member.ShareAdapter;

public final class ShareLiveHelper {
    private Context context;
    private Dialog shareDialog;
    private LiveReviewInfo reviewInfo;
    private ConfirmDialog touristLoginDialog;

    public ShareLiveHelper(Context context) {
        this.context = context;
    }

    public final void setReviewInfo(LiveReviewInfo liveReviewInfo) {
        this.reviewInfo = liveReviewInfo;
    }

    /**
     * The Activity parameter shadows the context field. The sheet and its listener are made on the
     * first call, so later calls reuse them together with the Activity given on that first call.
     */
    public final void showShareDialog(final Activity context) {
        if (shareDialog == null) {
            shareDialog = new Dialog(context, R.style.host_info_dlg);
            shareDialog.setContentView(R.layout.live_share_live_dialog_layout);
            Display display = context.getWindowManager().getDefaultDisplay();
            // 获取对话框当前的参数值
            Window dlgwin = shareDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.BOTTOM);
            // The sheet spans the full display width and sits at the bottom.
            lp.width = display.getWidth(); // 宽度
            shareDialog.getWindow().setAttributes(lp);
            shareDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
            GridView gvShare = (GridView) shareDialog.findViewById(R.id.gv_share_live_dialog);
            ShareAdapter mShareAdapter = new ShareAdapter(context);
            mShareAdapter.setShareItemListener(new ShareAdapter.ShareItemListener() {
                @Override
                public void onShareChannelSelected(int positon) {
                    // The network check uses the context field, while the share itself uses the
                    // Activity passed to showShareDialog.
                    if (!NetworkUtil.isNetworkAvailable(ShareLiveHelper.this.context)) {
                        shareDialog.dismiss();
                        return;
                    } else {
                        // Only channel 0 requires login; other channels share even for a user who
                        // is not logged in.
                        if (positon == 0 && !LiveAccount.isLoggedIn()) {
                            shareDialog.dismiss();
                            showTouristLoginDialog();
                        } else {
                            shareLive(context, positon);
                            shareDialog.dismiss();
                        }
                    }
                }
            });
            gvShare.setAdapter(mShareAdapter);
        }
        shareDialog.show();
    }

    public final void showTouristLoginDialog() {
        Button dlgConfirm;
        // The dialog and its cancel handler are made once. The confirm handler is set again on
        // every call, replacing the earlier one.
        if (touristLoginDialog == null) {
            touristLoginDialog = new ConfirmDialog(context, R.layout.live_dialog);
            Button dlgCancel = (Button) touristLoginDialog.findViewById(R.id.dialog_cancel);
            TextView tvDlgMsg = (TextView) touristLoginDialog.findViewById(R.id.dialog_message_info);
            tvDlgMsg.setText(context.getResources().getString(R.string.live_tourist_login_dialog));
            touristLoginDialog.setCanceledOnTouchOutside(false);
            dlgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    touristLoginDialog.dismiss();

                }
            });
        }
        dlgConfirm = (Button) touristLoginDialog.findViewById(R.id.dialog_confirm);
        dlgConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    touristLoginDialog.dismiss();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(),
                            "com.veldania.souyue.activity.LoginActivity");
                    // Login is started with a "from" extra of 1, and the dialog is closed
                    // afterwards.
                    intent.putExtra("from", 1);
                    context.startActivity(intent);
                    touristLoginDialog.dismiss();
                }
            }
        });

        touristLoginDialog.show();
    }

    public final void shareLive(Activity context, int shareChannelId) {
        // Returns without sharing when no review is set or its short URL is null or empty.
        if (reviewInfo == null || TextUtils.isEmpty(reviewInfo.getShortUrl()))
            return;
        LiveAnchorInfo anchor = reviewInfo.getAnchorInfo();
        String mHostName = null;
        String mHostImage = null;
        if (anchor != null) {
            String mHostId = String.valueOf(anchor.getUserId());
            mHostName = anchor.getNickname();
            mHostImage = anchor.getUserImage();
            // When the anchor's id equals the stored user token, the host name and image are taken
            // from LiveUserHelper instead of from the anchor.
            if (mHostId.equalsIgnoreCase(LiveUserHelper.getUserToken())) {
                mHostId = LiveUserHelper.getUserToken();
                mHostName = LiveUserHelper.getUserId();
                mHostImage = LiveUserHelper.getUserAvatar();
            }
        } else {
            // With no anchor, one is built from the local user and stored on the review, so later
            // shares of the same review take the anchor branch.
            String mHostId = LiveUserHelper.getUserToken();
            mHostName = LiveUserHelper.getUserId();
            mHostImage = LiveUserHelper.getUserAvatar();
            anchor = new LiveAnchorInfo(mHostId, mHostName, mHostImage);
            reviewInfo.setAnchorInfo(anchor);
        }

        Intent itent = new Intent();
        // The share screen is addressed by an action string built from the package name of
        // LiveController's static context, not from the Activity passed here. The review itself
        // goes along as an extra.
        itent.setAction(AppUtil.getPackageName(LiveController.context) + ".live.activity.LiveShareActivity");
        itent.putExtra("livehostname", mHostName);
        itent.putExtra("shareChannelId", shareChannelId);
        itent.putExtra("imageUrl", mHostImage);
        itent.putExtra("liveReviewInfo", reviewInfo);
        itent.putExtra("from", "LiveReview");
        context.startActivity(itent);
    }
}
