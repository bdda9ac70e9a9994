/*
 * Loads, shows, plays and deletes a user's recorded live reviews in a list inside
 * LiveReviewActivity. loadReviews sends a list request with this controller as listener, and
 * onSuccess and onFailure switch on the request id. Id 10017 replaces the list and 10018 appends
 * to it; the activity is then told to show the list, the empty view or the error view.
 * ReviewAdapter renders the rows and routes a tap to playReview and a long press to
 * showDeleteDialog. After a replacing load, the controller's reviews field and the adapter hold
 * the same list object, so edits through either are seen by both.
 */
package app.live;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveReviewActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.LiveDeleteReviewRequest;
import com.veldania.souyue.live.net.req.LiveReviewListRequest;
import com.veldania.souyue.live.net.resp.LiveMyReviewListResp;
import com.veldania.souyue.utils.DisplayUtils;
import com.veldania.souyue.live.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import app.member.ItemListAdapter;

public final class LiveReviewListController implements LiveResponseListener {
    private AlertDialog itemDialog;
    private LiveReviewActivity activity;
    /**
     * Null until the first replacing load succeeds. From then on it is the very list the adapter
     * displays.
     */
    private List<LiveReviewInfo> reviews;
    /**
     * Holds the row chosen in showDeleteDialog so that the dialog's click handler removes that
     * row.
     */
    private int selectedPosition = -1;
    private ReviewAdapter adapter;

    public LiveReviewListController(LiveReviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only sends the request; the results arrive later in onSuccess or onFailure on this
     * controller.
     */
    public final void loadReviews(int pullId, String userId, LiveSortInfo lastId) {
        LiveReviewListRequest req = new LiveReviewListRequest(pullId, this);
        req.setParams(userId, lastId);
        HttpRequestClient.getInstance().sendRequest(activity, req);
    }

    /**
     * Created once. If this is called before any load, reviews is still null and the adapter
     * starts with its own empty list.
     */
    public final ReviewAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ReviewAdapter(activity, reviews);
        }
        return adapter;
    }

    /**
     * Reads adapter directly, so getAdapter must have run first. With an empty list it returns
     * null; otherwise it returns the last row's sort info, which has the type loadReviews takes as
     * lastId.
     */
    public final LiveSortInfo getLastSortInfo() {
        List<LiveReviewInfo> datas = adapter.getReviews();
        if (datas == null || datas.size() == 0)
            return null;
        LiveReviewInfo item = datas.get(datas.size() - 1);
        return item.getSortInfo();
    }

    public final void showDeleteDialog(final int position) {

        // The stored id is parsed as a long, so the dialog opens only when that id is numeric and
        // equals the id of the user whose reviews are shown. Any other viewer gets no dialog.
        long userId = 0;
        userId = Long.parseLong(MySelfInfo.getInstance().getId());
        long reviewUserId = activity.getReviewUserId();
        if (userId == reviewUserId) {

            final LiveReviewInfo info = (LiveReviewInfo) adapter.getItem(position);
            selectedPosition = position;
            if (info != null) {
                // The dialog offers a single item, the delete option.
                int[] items = {R.string.live_review_detele};
                AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int deletePosition, long id) {
                        // 点击了删除选项
                        LiveDeleteReviewRequest request = new LiveDeleteReviewRequest(
                                10021,
                                LiveReviewListController.this);
                        // The request carries the current user's id and the live id of the
                        // long-pressed review.
                        request.setParams(MySelfInfo.getInstance().getId(),
                                info.getLiveId());
                        HttpRequestClient.getInstance().sendRequest(activity, request);
                        itemDialog.dismiss();
                        // The row is dropped from the list right after the request is sent,
                        // without waiting for its reply, and the adapter then redraws.
                        reviews.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = LayoutInflater.from(activity).inflate(
                        R.layout.live_review_dialog, null);
                ListView itemList = (ListView) dialogView.findViewById(R.id.dialog_items_list);
                itemList.setAdapter(new ItemListAdapter(activity, items));
                itemList.setOnItemClickListener(itemClick);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // Size and content are set on the window after show(), so they apply to the window
                // the dialog has installed by then. Width is 236 dp converted to pixels, and
                // height wraps the item list.
                dialog.getWindow().setLayout(DisplayUtils.dip2px(activity, 236.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(dialogView);
                // Kept so the item click handler can dismiss it.
                itemDialog = dialog;
            }
        }
    }

    public final void playReview(int position) {
        LiveReviewInfo info = (LiveReviewInfo) adapter.getItem(position);
        if (info != null) {
            LiveReViewPlayActivity.start(activity, info);
        }
    }

    @Override
    public void onSuccess(LiveNetResponse request) {
        switch (request.getRequestId()) {
            case 10017:
                LiveMyReviewListResp listResp = (LiveMyReviewListResp) request
                        .getResponse();
                // A first page replaces the list. A reply without a list gives an empty one.
                reviews = listResp.getLiveList() != null ? listResp.getLiveList() : new ArrayList<LiveReviewInfo>();
                // adapter must already exist, which getAdapter ensures. setReviews makes the
                // adapter share this same list.
                adapter.setReviews(reviews);
                adapter.notifyDataSetChanged();
                activity.hideLoading();
                if (reviews != null && reviews.size() > 0) {
                    activity.showList();
                } else {
                    activity.showEmpty();
                }
                break;
            case 10018:
                listResp = (LiveMyReviewListResp) request.getResponse();
                if (listResp.getLiveList() != null) {
                    // Appending to reviews changes the adapter's list in place, because both hold
                    // the same object after a replacing load. For example, 20 loaded rows plus a
                    // page of 10 make getCount return 30.
                    reviews.addAll(listResp.getLiveList());
                }
                adapter.notifyDataSetChanged();
                activity.showList();
                break;
        }
    }

    @Override
    public void onFailure(LiveNetResponse request) {
        switch (request.getRequestId()) {
            // A failed replacing load shows the error view and changes nothing else.
            case 10017:
                activity.showError();
                break;
            case 10018:
                // A failed append still checks whether the response carries a list. A non-empty
                // one replaces the shown list, and if no rows remain at all the empty view is
                // shown.
                BaseResponse response = request.getResponse();
                if (response instanceof LiveMyReviewListResp) {
                    List<LiveReviewInfo> list = ((LiveMyReviewListResp) response).getLiveList();
                    if (list != null && list.size() > 0) {
                        reviews = list;
                        adapter.setReviews(reviews);
                        adapter.notifyDataSetChanged();
                    }
                    if (reviews != null && reviews.size() > 0) {
                    } else {
                        activity.showEmpty();
                    }
                }
                break;
        }
    }

    /**
     * Inflates its own row layout when created and tags the root view with itself, so a reused row
     * can get its holder back through getTag. The convertView argument is not used.
     */
    final class ReviewViewHolder {
        Context context;
        TextView titleView;
        TextView timeView;
        TextView viewerView;
        View rootView;

        public ReviewViewHolder(Context context, View convertView) {
            this.context = context;
            View contentView = LayoutInflater.from(this.context).inflate(
                    R.layout.list_item_livereview_l, null);
            titleView = (TextView) contentView.findViewById(R.id.live_title);
            timeView = (TextView) contentView.findViewById(R.id.live_time);
            viewerView = (TextView) contentView.findViewById(R.id.live_viewer);
            rootView = contentView;
            rootView.setTag(this);
        }
    }

    public final class ReviewAdapter extends BaseAdapter {
        Context context;
        /**
         * Never null, because the constructor and setReviews both keep a non-null list.
         */
        private List<LiveReviewInfo> reviewList;

        public final List<LiveReviewInfo> getReviews() {
            return reviewList;
        }

        public final void setReviews(List<LiveReviewInfo> reviews) {
            // A null argument is ignored and the current list stays.
            if (reviews != null)
                this.reviewList = reviews;
        }

        public ReviewAdapter(Context context, List<LiveReviewInfo> list) {
            this.context = context;
            reviewList = list;
            if (this.reviewList == null) {
                this.reviewList = new ArrayList<LiveReviewInfo>();
            }
        }

        @Override
        public final int getCount() {
            return reviewList.size();
        }

        @Override
        public final Object getItem(int position) {
            return reviewList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Ids are just positions, so they shift when a row above is removed.
            return position;
        }

        @Override
        public final View getView(final int position, View convertView,
                                  ViewGroup parent) {

            ReviewViewHolder holder = null;
            // A new row is inflated only when there is no view to reuse; a reused view already
            // carries its holder as its tag.
            if (convertView == null) {
                holder = new ReviewViewHolder(context, convertView);
            } else {
                holder = (ReviewViewHolder) convertView.getTag();
            }
            LiveReviewInfo item = reviewList.get(position);
            holder.titleView.setText(item.getTitle());
            LiveSortInfo sortInfo = item.getSortInfo();
            if (sortInfo != null)
                holder.timeView.setText(TimeUtil.format(sortInfo
                        .getCreateTime()));
            // Appending an empty string turns the count into text, so setText gets a string rather
            // than an int that it would treat as a resource id.
            holder.viewerView.setText(item.getWatchCount() + "");
            // Listeners are set again on every bind because a reused row may now stand for another
            // position.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    // The long press is consumed, so no click follows it.
                    return true;
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    playReview(position);
                }
            });
            return holder.rootView;
        }
    }
}
