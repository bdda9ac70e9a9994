/*
 * Shows member avatars in rows, loading a remote image when the member has an img URL and
 * otherwise a local drawable whose resource id is img_path. The row count is the list size, while
 * the count given to the constructor only decides the number shown on the last row. Rows reuse
 * their child views through a holder kept in the row's tag.
 */
package app.league.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhangshangzhou.R;
import com.veldania.souyue.league.modle.PersonItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 成员列表显示
 * 
 */
public final class MemberAdapter extends BaseAdapter
{
    private List<PersonItem> members = null;

    private Context context;

    /**
     * A count separate from members.size(); above 9 the last row shows how many exceed 9.
     */
    private int displayCount = 0;

    /**
     * Shared by every instance; the same default head image stands for stub, empty URI, loading
     * and failure, and images are cached on disk and oriented by their EXIF data.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.ydy_league_default_head_circle)
            .showImageForEmptyUri(R.drawable.ydy_league_default_head_circle)
            .showImageOnLoading(R.drawable.ydy_league_default_head_circle)
            .showImageOnFail(R.drawable.ydy_league_default_head_circle).cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(150)).build(); // 设置图片Display为圆角;

    public MemberAdapter(Context context, List<PersonItem> members, int count)
    {
        this.members = members;
        this.context = context;
        displayCount = count;
    }

    @Override
    public int getCount()
    {
        // The row count comes from the list, not from displayCount.
        return members.size();
    }

    @Override
    public Object getItem(int position)
    {
        return members.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MemberViewHolder holder = null;
        if (convertView == null)
        {
            holder = new MemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ydy_league_ped_create_team_member_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ped_add_member_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else
        {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // A null or empty img falls back to img_path, which must then be a valid drawable id.
        if (!TextUtils.isEmpty(members.get(position).img))
        {
            ImageLoader.getInstance().displayImage(members.get(position).img, holder.avatar, displayOptions);
        } else
        {
            holder.avatar.setImageDrawable(context.getResources().getDrawable(members.get(position).img_path));
        }

        // Only when more than 9 members exist does the last row show the remainder, e.g. 15 gives
        // "6". Every other row hides it, as a recycled row may still carry it.
        holder.titleView.setVisibility(View.GONE);
        if (displayCount > 9)
        {
            if (position == members.size() - 1)
            {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(displayCount - 9 + "");
            }
        }

        return convertView;
    }

    /**
     * Holds a row's avatar and count views for reuse.
     */
    private final static class MemberViewHolder
    {
        ImageView avatar;

        TextView titleView;
    }
}
