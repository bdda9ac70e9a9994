/*
 * Fills each row of an activity list with the activity's logo, name, date range, status badge,
 * address and a divider. Rows are recycled: the child views are found once and kept in a holder in
 * the row's tag, and every field is set again on each bind so no value from an earlier item
 * lingers. The logo loads asynchronously with rounded corners and one placeholder for loading,
 * empty and failed images.
 */
package app.league.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zhangshangzhou.R;
import com.veldania.souyue.league.modle.PlatformActiveBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 联盟活动列表适配器
 */

public final class ActiveListAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied; it must be non-null, as getCount and getView read it on each
     * call.
     */
    List<PlatformActiveBean> activities;

    DisplayImageOptions displayOptions;

    Context context;

    /**
     * The display options are built once here and shared by every row: memory and disk caching and
     * a corner radius of 10.
     */
    public ActiveListAdapter(Context context, List<PlatformActiveBean> beans)
    {
        activities = beans;
        this.context = context;
        // 加载图片标准
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))// 圆角
                .showImageOnLoading(R.drawable.ydy_league_trade_home_active)
                .showImageForEmptyUri(R.drawable.ydy_league_trade_home_active)
                .showImageOnFail(R.drawable.ydy_league_trade_home_active).build();
    }

    @Override
    public int getCount()
    {
        return activities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the row position, so it follows the row, not the activity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ActiveViewHolder activeViewHolder;
        // A new row looks up its child views once and stores them in a holder on its tag; a
        // recycled row takes them back from the tag.
        if (convertView == null)
        {
            convertView = RelativeLayout.inflate(context, R.layout.ydy_league_home_active_item, null);
            activeViewHolder = new ActiveViewHolder();
            activeViewHolder.logo = (ImageView) convertView.findViewById(R.id.home_active_logo);
            activeViewHolder.nameView = (TextView) convertView.findViewById(R.id.home_active_name);
            activeViewHolder.timeView = (TextView) convertView.findViewById(R.id.home_team_time);
            activeViewHolder.iconView = (TextView) convertView.findViewById(R.id.home_active_icon);
            activeViewHolder.lineView = convertView.findViewById(R.id.league_home_active_line);
            activeViewHolder.locationView = (TextView)convertView.findViewById(R.id.home_team_location);
            convertView.setTag(activeViewHolder);

        } else
        {
            activeViewHolder = (ActiveViewHolder) convertView.getTag();
        }
        // Passing logoListener makes a finished load tag the logo view with its image URI.
        ImageLoader.getInstance().displayImage(activities.get(position).a_logo, activeViewHolder.logo, displayOptions,
                logoListener);
        activeViewHolder.nameView.setText(activities.get(position).a_name);
        try
        {
            // Keeps only the first 10 characters, e.g. "2015-06-01 10:00" becomes "2015-06-01". A
            // null start or end time is caught below and clears the row's time text.
            String timeStart = activities.get(position).a_startTime;
            if (timeStart.length() > 10)
            {
                timeStart = timeStart.substring(0, 10);
            }
            String timeEnd = activities.get(position).a_endTime;
            if (timeEnd.length() > 10)
            {
                timeEnd = timeEnd.substring(0, 10);
            }
            StringBuffer timeBuffer = new StringBuffer();
            timeBuffer.append("活动时间：");
            timeBuffer.append(timeStart);
            timeBuffer.append("-");
            timeBuffer.append(timeEnd);
            activeViewHolder.timeView.setText(timeBuffer);
        } catch (Exception e)
        {
            activeViewHolder.timeView.setText("");
            e.printStackTrace();
        }
        // a_state is compared outside the try, so it must be non-null; 2 shows the finished badge,
        // 1 the in-progress badge, and 0 or any other value the not-started badge.
        String state = activities.get(position).a_state;// 活动状态 0:未开始1：进行 中 2:结束
        if (state.equals("2"))
        {
            activeViewHolder.iconView.setBackgroundResource(R.drawable.ydy_league_active_finish);
        } else if (state.equals("1"))
        {
            activeViewHolder.iconView.setBackgroundResource(R.drawable.ydy_league_active_under_way);
        } else
        {
            activeViewHolder.iconView.setBackgroundResource(R.drawable.ydy_league_active_none_start);
        }
        // The divider is hidden only on the last row; both branches set it because a recycled row
        // keeps its earlier visibility.
        if (position == activities.size() - 1)
        {
            activeViewHolder.lineView.setVisibility(View.GONE);
        } else
        {
            activeViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        activeViewHolder.locationView.setText(activities.get(position).address);
        return convertView;
    }

    /**
     * Caches a row's child views so getView need not search for them on each bind.
     */
    final class ActiveViewHolder
    {
        ImageView logo;

        TextView nameView;

        TextView timeView;

        TextView iconView;

        View lineView;

        TextView locationView;
        
    }

    /** 图片异步加载要用 */
    public ImageLoadingListener logoListener = new ImageLoadingListener()
    {

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        // Only completion acts: the loaded view's tag is set to the image URI; the other callbacks
        // do nothing.
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            view.setTag(imageUri);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }
    };
}
