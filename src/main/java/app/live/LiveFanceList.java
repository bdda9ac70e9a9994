/*
 * Manages the current user's following list (type 1) or fans list (type 2). It requests pages from
 * the server, shows them through FanceAdapter and sends follow or unfollow requests. Replies come
 * back in onSuccess and onFailure, told apart by request id: 10011 is a first load, 10012 is a
 * further page and 10013 is a follow change. relationType keeps the type of the last load and
 * decides both the button images and what a tap does. getAdapter has to be called before any reply
 * arrives, because the handlers use adapter directly.
 */
package app.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeHelper;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.fragment.LiveFanceFragment;
import com.veldania.souyue.live.model.LiveFanceInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.FanceListRequest;
import com.veldania.souyue.live.net.req.FollowRequest;
import com.veldania.souyue.live.net.resp.LiveFanceListResp;
import com.veldania.souyue.live.net.resp.LiveStatusResp;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注和粉丝列表管理
 * 
 */
public final class LiveFanceList implements LiveResponseListener {
    /**
     * Shared by reference with the adapter. A 10011 reply replaces it, and 10012 appends to it.
     */
    private List<LiveFanceInfo> fanceList;
    private FanceAdapter adapter;
    private Context context;
    private LiveFanceFragment fanceFragment;
    // 点击的列表位置
    private int clickedPosition;
    /**
     * 1 means the following list and 2 means the fans list. The value from the latest loadFances
     * call decides rendering and click handling.
     */
    private int relationType;

    public LiveFanceList(Context context, LiveFanceFragment fanceFragment) {
        this.context = context;
        this.fanceList = new ArrayList<LiveFanceInfo>();
        this.fanceFragment = fanceFragment;
    }

    /**
     * 加载关注和粉丝列表
     * 
     * @param requestCode
     *            请求code
     * @param type
     *            1,关注;2,粉丝
     */
    public final void loadFances(int requestCode, String maxId, int type) {
        // The type is stored before the request, so the reply and the row rendering already use
        // it. maxId is the paging cursor passed to the server.
        this.relationType = type;
        FanceListRequest request = new FanceListRequest(requestCode, this);
        request.setParams(MySelfInfo.getInstance().getId(), maxId, type);
        HttpRequestClient.getInstance().sendRequest(context, request);
    }

    public final FanceAdapter getAdapter() {
        // Created lazily around the current fanceList; the reply handlers assume it exists.
        if (adapter == null) {
            adapter = new FanceAdapter(context, fanceList);
        }
        return adapter;
    }

    @Override
    public final void onSuccess(LiveNetResponse request) {
        switch (request.getRequestId()) {
        case 10011:// 首次加载列表
            LiveFanceListResp fanceListResp = (LiveFanceListResp) request.getResponse();
            // Replaces the list reference. A reply without a list gives an empty one.
            fanceList = fanceListResp.getList() != null ? fanceListResp.getList() : new ArrayList<LiveFanceInfo>();
            // The adapter gets the new list reference; without this it would keep showing the old
            // list.
            adapter.setFanceList(fanceList);
            adapter.notifyDataSetChanged();
            fanceFragment.hideLoading();
            // Chooses content or the empty state by whether the first page has any rows.
            if (fanceList != null && fanceList.size() > 0) {
                fanceFragment.showContent();
            } else {
                fanceFragment.showEmpty();
            }
            break;
        case 10012:// 加载更多
            LiveFanceListResp listResp = (LiveFanceListResp) request.getResponse();
            if (listResp.getList() != null) {
                // Appends to the same list instance the adapter holds, so a notify is enough.
                fanceList.addAll(listResp.getList());
            }
            adapter.notifyDataSetChanged();
            fanceFragment.showContent();
            break;
        case 10013: // 关注/取消关注
            LiveStatusResp liveStatusResp = (LiveStatusResp) request.getResponse();
            // The status is read only in the fans branch, where 2 marks the restored follow as
            // mutual.
            int status = liveStatusResp.getStatus();
            LiveFanceInfo info = fanceList.get(clickedPosition);
            // In the following list the state toggles: 1 becomes 2 with the "followed" toast, and
            // any other value becomes 1 with the "unfollowed" toast.
            if (relationType == 1) {// 关注
                if (info.getFollowType() == 1) {
                    ToastUtils.show(context, R.string.live_follow);
                    info.setFollowType(2);
                } else {
                    ToastUtils.show(context, R.string.live_follow_cancel_sucess);
                    info.setFollowType(1);
                }
                adapter.notifyDataSetChanged();
            } else if (relationType == 2) {// 粉丝
                // In the fans list, 1 or 2 becomes 100 (not followed). 100 becomes 2 when the
                // server status is 2, otherwise 1. Other values are left unchanged.
                if (info.getFollowType() == 1 || info.getFollowType() == 2) {
                    ToastUtils.show(context, R.string.live_follow_cancel_sucess);
                    info.setFollowType(100);
                } else if (info.getFollowType() == 100) {
                    ToastUtils.show(context, R.string.live_follow);
                    if (status == 2) {
                        info.setFollowType(2);
                    } else {
                        info.setFollowType(1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public final void onFailure(LiveNetResponse request) {
        switch (request.getRequestId()) {
        case 10011:// 首次加载列表
            fanceFragment.showError();
            break;
        case 10012: {
            // On a load-more failure the list is rebound as is, and the empty state shows only if
            // nothing was loaded.
            adapter.setFanceList(fanceList);
            adapter.notifyDataSetChanged();
            if (fanceList == null || fanceList.size() <= 0) {
                fanceFragment.showEmpty();
            }
        }
            break;
        case 10013:// 关注/取消关注
            request.getResponse();
            // The toast follows relationType, not whether the request was an add or a del.
            if (relationType == 1) {
                ToastUtils.show(context, R.string.live_follow_failed);
            } else {
                ToastUtils.show(context, R.string.live_follow_cancel_failed);
            }
            break;
        }
    }

    /**
     * 关注/取消关注
     * 
     * @param operateType
     *            add,关注;del,取消关注
     */
    public final void updateFollow(String toUserId, String operateType) {
        // Id 10013 sends the reply to the follow-change branches. The operation is "add" or "del".
        FollowRequest request = new FollowRequest(10013, this);
        request.setParams(MySelfInfo.getInstance().getId(), toUserId, operateType);
        HttpRequestClient.getInstance().sendRequest(context, request);
    }

    /**
     * One holder per row view, listening to the avatar and the follow button. It reads the row
     * from view tags because getView reuses holders across positions.
     */
    final class ItemHolder implements View.OnClickListener {
        ZSImageView avatarView;
        TextView nameView;
        Button followButton;
        View itemView;
        Context context;

        public ItemHolder(Context context, View view) {
            this.context = context;
            // Inflates a new row with no parent, and the tag lets getView recover this holder from
            // a recycled view.
            view = LayoutInflater.from(this.context).inflate(R.layout.list_item_fance, null);
            this.avatarView = (ZSImageView) view.findViewById(R.id.live_user_logo);
            this.nameView = (TextView) view.findViewById(R.id.live_user_name);
            this.followButton = (Button) view.findViewById(R.id.live_follow_btn);
            this.followButton.setOnClickListener(this);
            this.avatarView.setOnClickListener(this);
            this.itemView = view;
            view.setTag(this);
        }

        @Override
        public final void onClick(View v) {
            if (v.getId() == followButton.getId()) {
                Button button = (Button) v;
                // getView stores the position as an Integer tag, which is parsed back through its
                // string form.
                clickedPosition = Integer.parseInt(button.getTag().toString());
                final LiveFanceInfo info = fanceList.get(clickedPosition);
                if (relationType == 1) {// 关注
                    // In the following list, 1 follows at once, while 2 first asks for
                    // confirmation, whose confirm button sends "del" through DeleteListener.
                    if (info.getFollowType() == 1) {// 加关注
                        updateFollow(info.getUserId() + "", "add");
                    } else if (info.getFollowType() == 2) {// 取消关注
                        final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.live_dialog);
                        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                        Button confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
                        TextView messageInfoText = (TextView) dialog.findViewById(R.id.dialog_message_info);
                        messageInfoText.setText(context.getResources().getString(R.string.live_follow_cancel));
                        dialog.setCanceledOnTouchOutside(false);
                        cancelButton.setOnClickListener(new DismissListener(dialog));
                        confirmButton.setOnClickListener(
                                new DeleteListener(LiveFanceList.this, info.getUserId() + "", dialog));
                        dialog.show();
                    }
                } else if (relationType == 2) {// 粉丝
                    // In the fans list, 1 or 2 asks to confirm the unfollow, 100 follows at once,
                    // and any other value does nothing.
                    if (info.getFollowType() == 1 || info.getFollowType() == 2) {// 取消关注
                        final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.live_dialog);
                        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                        Button confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
                        TextView messageInfoText = (TextView) dialog.findViewById(R.id.dialog_message_info);
                        messageInfoText.setText(context.getResources().getString(R.string.live_follow_cancel));
                        dialog.setCanceledOnTouchOutside(false);
                        cancelButton.setOnClickListener(new DismissListener(dialog));
                        confirmButton.setOnClickListener(
                                new DeleteListener(LiveFanceList.this, info.getUserId() + "", dialog));
                        dialog.show();
                    } else if (info.getFollowType() == 100) {// 加关注
                        updateFollow(info.getUserId() + "", "add");
                    }
                }
            } else if (v.getId() == avatarView.getId()) {// 跳转个人中心
                // An avatar tap opens the personal centre of that row's user.
                clickedPosition = Integer.parseInt(avatarView.getTag().toString());
                LiveFanceInfo info = fanceList.get(clickedPosition);
                LiveUserHelper.openPersonalCenter(context, info.getUserId());
            }
        }

    }

    public final class FanceAdapter extends BaseAdapter {
        private List<LiveFanceInfo> fances;
        Context context;

        public final List<LiveFanceInfo> getFanceList() {
            return this.fances;
        }

        /**
         * A null list is ignored, so the adapter keeps its previous list.
         */
        public final void setFanceList(List<LiveFanceInfo> fanceList) {
            if (fanceList != null) {
                this.fances = fanceList;
            }
        }

        public FanceAdapter(Context context, List<LiveFanceInfo> fances) {
            this.context = context;
            this.fances = fances;
            // A null list becomes empty so getCount can always return a size.
            if (this.fances == null) {
                this.fances = new ArrayList<LiveFanceInfo>();
            }
        }

        @Override
        public final int getCount() {
            return this.fances.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.fances.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A new row gets a fresh holder. A recycled row returns the holder stored in its tag.
            if (convertView == null) {
                holder = new ItemHolder(context, convertView);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            LiveFanceInfo info = fances.get(position);
            // Both clickable views are tagged with the current position, so a recycled row reports
            // its new row.
            holder.avatarView.setTag(position);
            holder.followButton.setTag(position);
            holder.avatarView.loadImage(info.getUserImage(), DraweeHelper.circleOptions(holder.context, R.drawable.default_head_circle));
            holder.nameView.setText(info.getNickname());
            // The button image depends on both list type and follow type. In the fans list, any
            // value other than 1 or 2 shows the follow image.
            if (relationType == 1) {// 关注
                if (info.getFollowType() == 1) {
                    holder.followButton.setBackgroundResource(R.drawable.btn_live_follow_selector);// 添加关注
                } else if (info.getFollowType() == 2) {
                    holder.followButton.setBackgroundResource(R.drawable.btn_live_follow_together_fans);// 已关注
                }
            } else if (relationType == 2) { // 粉丝
                if (info.getFollowType() == 1) {
                    holder.followButton.setBackgroundResource(R.drawable.btn_live_follow_has);// 已关注
                } else if (info.getFollowType() == 2) {
                    holder.followButton.setBackgroundResource(R.drawable.btn_live_follow_together_fans);// 相互关注
                } else {
                    holder.followButton.setBackgroundResource(R.drawable.btn_live_follow_selector);// 加关注
                }
            }
            return holder.itemView;
        }

    }

    /**
     * Returns "0" for an empty list, otherwise the id of the last loaded row: a last row with id
     * 57 gives "57". It reads from adapter, which must already exist.
     */
    public final String getLastId() {
        String result = "";
        List<LiveFanceInfo> datas = this.adapter.getFanceList();
        if (datas == null) {
            result = "0";
        } else {
            if (datas.size() == 0) {
                result = "0";
            } else {
                LiveFanceInfo info = datas.get(datas.size() - 1);
                result = info.getId() + "";
            }
        }
        return result;
    }

}
