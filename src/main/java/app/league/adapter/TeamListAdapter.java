/*
 * Backs a list of MyTeamItem rows: getView inflates or recycles a row, caches its child views in a
 * ViewHolder, and fills in logo, name, area, unread badge, member count and star rating from the
 * item at that position. When the adapter's tag is "myRecommend", each row's join icon sends a
 * JoinTeamRequest with this adapter as the listener. onHttpResponse or onHttpError later dismisses
 * the shared LoadingDialog, and a success state passes the clicked item to the OnDataListener.
 * setLoadingDialog must be called before any join click or network callback, because those paths
 * call the dialog without a null check.
 */
package app.league.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zhangshangzhou.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.league.modle.MyTeamItem;
import com.veldania.souyue.league.util.LoadingDialog;
import com.veldania.souyue.utils.StringUtils;

import league.team.request.JoinTeamRequest;

import network.RequestManager;
import network.Response;
import network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 兴趣部落list适配器
 */
public final class TeamListAdapter extends BaseAdapter implements ResponseListener {
	/**
	 * Item whose join icon was tapped last. It is written in the click handler and read in
	 * onHttpResponse, so a second tap before the first reply arrives replaces it.
	 */
	private MyTeamItem clickedItem;
	private LoadingDialog loadingDialog;
	/**
	 * Read in getView to show or hide each row's drag handle. Changing it through enableDrag
	 * rebinds all visible rows.
	 */
	private boolean dragEnabled;

	/**
	 * 设置数据
	 * 
	 * @param items
	 */
	public final void setItems(List<MyTeamItem> items) {
		// The list is stored as given, not copied, so changes the caller later makes to it appear
		// on the next rebind. A null list makes getCount return 0.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Shows or hides the drag handle on every row.
	 */
	public final void enableDrag(boolean enabled) {
		this.dragEnabled = enabled;
		this.notifyDataSetChanged();
	}

	/**
	 * 删除数据
	 * 
	 * @param position
	 */
	public final void removeItem(int position) {
		// Only the upper bound is checked. Neither this nor insertItem calls notifyDataSetChanged,
		// so the caller must notify afterwards for the list view to refresh.
		if (items != null && items.size() > position) {
			items.remove(position);
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param i
	 * @param value
	 */
	public final void insertItem(int i, MyTeamItem value) {
		if (items != null) {
			// List.add throws IndexOutOfBoundsException when i is negative or larger than the
			// size; for example, inserting at 5 into a 3-item list fails.
			items.add(i, value);
		}
	}

	/**
	 * 得到所有数据
	 * 
	 * @return
	 */
	public final List<MyTeamItem> getItems() {
		return items;
	}

	private Activity activity;
	/**
	 * Starts as an empty list, so getCount and the insert and remove methods work before setItems
	 * is called.
	 */
	private List<MyTeamItem> items = new ArrayList<MyTeamItem>();
	private final DisplayImageOptions imageOptions;
	private String tag;
	/**
	 * Overwritten with the item bound by the latest getView call, so it only means something
	 * inside that call.
	 */
	private MyTeamItem currentItem;

	public TeamListAdapter(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
		// Shared by every row. The same placeholder drawable is shown for an empty URI, a failed
		// load and while loading. Bitmaps are decoded as RGB_565 and cached in memory and on disk,
		// and the displayer rounds corners with radius 10.
		imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片缩放方式
				.cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ydy_league_trade_home_team)
				.showImageOnFail(R.drawable.ydy_league_trade_home_team)
				.showImageOnLoading(R.drawable.ydy_league_trade_home_team)
				.displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true).build();
	}

	public final void setLoadingDialog(LoadingDialog progressDialog) {
		this.loadingDialog = progressDialog;
	}
	
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list and an empty list both report zero rows.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public final MyTeamItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The lookups are done once here
		// and stored with setTag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.ydy_league_team_list_view_item, parent, false);

			holder.logoView = (ImageView) convertView
					.findViewById(R.id.row_iv_image);
			holder.countText = (TextView) convertView
					.findViewById(R.id.count_text);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.row_tv_title);
			holder.descText = (TextView) convertView
					.findViewById(R.id.row_tv_content);
			holder.memberNumText = (TextView) convertView
					.findViewById(R.id.team_num);
			holder.locationText = (TextView) convertView
					.findViewById(R.id.location);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.team_status);
			holder.joinView = (ImageView) convertView
					.findViewById(R.id.team_join);
			holder.dragView = (ImageView) convertView
					.findViewById(R.id.drag_imageview);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.row_btn_delete);
			holder.newsCountText = (TextView) convertView
					.findViewById(R.id.trade_news_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		currentItem = items.get(position);
		if ("myRecommend".equals(tag)) {
			holder.joinView.setVisibility(View.VISIBLE);
			holder.joinView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The item is looked up again at click time with the captured position instead
					// of reusing currentItem, which by then holds whichever row was bound last.
					clickedItem = items.get(position);
					loadingDialog.show();
					// Type 1 joins by circle id through setJoinParams; any other type subscribes
					// by srpid through setSrpidParams. Both use request id 220003, which is the
					// case onHttpResponse matches.
					if (clickedItem.type == 1) {
						JoinTeamRequest joinTeamRequest = new JoinTeamRequest(
								220003, TeamListAdapter.this);
						joinTeamRequest.setJoinParams(clickedItem.circle_id);
						RequestManager.getInstance().doRequest(joinTeamRequest);
					} else {
						JoinTeamRequest joinTeamRequest = new JoinTeamRequest(
								220003, TeamListAdapter.this);
						joinTeamRequest.setSrpidParams(clickedItem.circle_srpid);
						RequestManager.getInstance().doRequest(joinTeamRequest);
					}
				}
			});
		}
		holder.dragView.setVisibility(dragEnabled ? View.VISIBLE : View.GONE);
		if (currentItem != null) {
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, currentItem.interest_logo, holder.logoView, imageOptions, 0);
			holder.titleText.setText(currentItem.team_name);
			holder.locationText.setText(currentItem.area);
			// Above 99, the count text is cleared and a badge drawable replaces it. For example,
			// 150 shows only the drawable, while 42 shows "42" on the colour background.
			if (currentItem.unreadNum > 99) {// 未读消息超过99条
				holder.newsCountText.setText("");
				holder.newsCountText
						.setBackgroundResource(R.drawable.ydy_league_team_chat_msg);
			} else {
				holder.newsCountText.setText(currentItem.unreadNum + "");
				holder.newsCountText.setBackgroundResource(R.color.ydy_league_team_msg_count);
			}
			// A count of zero or below hides the badge whatever text was set above.
			if(currentItem.unreadNum > 0){
				holder.newsCountText.setVisibility(View.VISIBLE);
			} else {
				holder.newsCountText.setVisibility(View.GONE);
			}
			holder.descText.setText(currentItem.interest_desc);
			// A null or empty member count hides the field, so a recycled row keeps no stale
			// label.
			if (!TextUtils.isEmpty(currentItem.team_member_number)) {
				holder.memberNumText.setVisibility(View.VISIBLE);
				holder.memberNumText.setText(currentItem.team_member_number);
			} else {
				holder.memberNumText.setVisibility(View.GONE);
			}
			// A level that is missing or not a number shows no stars.
			try {
				holder.ratingBar.setRating(Float.parseFloat(currentItem.level));
			} catch (Exception e) {
				holder.ratingBar.setRating(0);
			}
		}

		return convertView;
	}

	/**
	 * Holds one row's child views so getView can bind data without searching the layout each time.
	 */
	static final class ViewHolder {
		ImageView logoView, statusView, joinView, dragView;
		Button deleteButton;
		TextView titleText, descText, countText, memberNumText, locationText,
				newsCountText;
		RatingBar ratingBar;
	}

	@Override
	public void onHttpResponse(Response request) {
		try {
			// Only String results are handled; any other result is ignored and the dialog stays
			// open.
			if (request.getResult() instanceof String) {
				String jsonString = (String) request.getResult();
				switch (request.getRequestId()) {
				case 220003:
					this.loadingDialog.dismiss();
					try {
						JSONObject jsonObj = new JSONObject(jsonString);
						// msg is read before state, so a reply without a msg key throws
						// JSONException into the catch below. Then neither the listener nor a
						// toast runs, even when state is 200.
						String msg = jsonObj.getString("msg");
						// State 200 passes the clicked item to the listener. Any other state shows
						// the server's msg as a short toast when it is non-empty.
						if (jsonObj.getInt("state") == 200) {
							if (dataListener != null) {
								dataListener.onResult(clickedItem);
							}
						} else {
							if (!StringUtils.isEmpty(msg)) {
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRequestStart(Response request) {

	}

	@Override
	public void onHttpError(Response request) {
		// Closes the dialog opened by the join click, so a failed request does not leave it
		// showing.
		this.loadingDialog.dismiss();
	}

	/**
	 * Optional: when it is unset, a successful join changes nothing beyond closing the dialog.
	 */
	private OnDataListener dataListener;

	/**
	 * 设置联网成功后要处理的监听器
	 * 
	 * @param groupListener
	 */
	public void setOnDataListener(OnDataListener groupListener) {
		this.dataListener = groupListener;
	}

	/**
	 * 联网回调接口 提供联网回调数据
	 */
	public interface OnDataListener {
		public void onResult(Object clickedItem);
	}

}
