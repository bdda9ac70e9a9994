/*
 * Renders one entry of the live list: getItemView inflates the layout and caches its child views,
 * then bindData fills them from the adapter's LiveListInfo at a position. The cover keeps a fixed
 * ratio, an empty title also changes the cover's bottom margin, and missing anchor or room data
 * clears the matching views.
 */
package app.livelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeHelper;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveRoom;

import app.delegate.BaseItemRender;
import app.delegate.DelegatedAdapter;

/**
 * 直播列表数据渲染
 */
public final class LiveListItem extends BaseItemRender  {

    private ZSImageView logoView;
    private ZSImageView imageView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView titleView;
    /**
     * Ratio set on the cover in getItemView; at 1.0 the cover is square.
     */
    private double aspectRatio = 1.0D;


    public LiveListItem(Context context, DelegatedAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public View getItemView() {
        // bindData uses the views cached here, so this must run before any binding.
        itemView = View.inflate(context, R.layout.listitem_liveheader_live, null);
        nicknameView = (TextView) itemView.findViewById(R.id.author_nickname);
        titleView = (TextView) itemView.findViewById(R.id.title);
        logoView = (ZSImageView) itemView.findViewById(R.id.author_logo);
        imageView = (ZSImageView) itemView.findViewById(R.id.image);
        timeView = (TextView) itemView.findViewById(R.id.posts_time);
        imageView.setImageRatio((float) aspectRatio);
        return itemView;
    }

    /**
     * Clicks on the item do nothing.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // The adapter's item at this position must be a LiveListInfo, or the cast fails.
        LiveListInfo mLiveInfo =  (LiveListInfo) adapter.getItem(position);
        String title = mLiveInfo.getTitle();
        // Views are reused across positions, so both branches set visibility and margins
        // explicitly: an empty or null title hides the title and gives the cover a bottom margin
        // of 10, while a present title resets it to 0.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            // The cover's layout params must be LinearLayout.LayoutParams for this cast to hold.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 10);
            imageView.setLayoutParams(layoutParams);
        } else {
            titleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            titleView.setTextSize(17);
            titleView.setText(mLiveInfo.getTitle());
        }
        // 直播封面图片
        imageView.loadImage(mLiveInfo.getBigImgUrl(), DraweeHelper.placeholderOptions(nicknameView.getContext(), R.drawable.live_gray_holder_shape));

        // When the anchor or room is null, the nickname, avatar and count views are cleared.
        LiveAnchorInfo anchorInfo = mLiveInfo.getAnchorInfo();
        if (anchorInfo != null) {
            // 主播名称
            nicknameView.setText(anchorInfo.getNickname());
            // 主播用户头像
            logoView.loadImage(anchorInfo.getUserImage(), DraweeHelper.circleOptions(nicknameView.getContext(), R.drawable.default_head_circle));
        } else {
            nicknameView.setText("");
            // Loading null still applies the circle options with the default head placeholder, so
            // an avatar from a reused row is not left showing.
            logoView.loadImage(null, DraweeHelper.circleOptions(nicknameView.getContext(), R.drawable.default_head_circle));
        }
        LiveRoom liveRoom = mLiveInfo.getLiveRoom();
        if (liveRoom != null) {
            // 当前人气（观看人数）
            timeView.setText(String.valueOf(liveRoom.getWatchCount()));
        } else {
            timeView.setText("");
        }
    }
}
