/*
 * ListView adapter that shows a list of FriendListData rows, each with a picture area and a
 * horizontal strip of member avatars. The list given to the constructor is held as items and is
 * what getCount, getItem and getView read; clearItems and addItems change it in place and then
 * call notifyDataSetChanged. getView builds a ViewHolder only when the row view is new and
 * otherwise takes it back from the view tag. It then picks the single image or the nine grid from
 * the number of comma-separated picture urls.
 */
package velromex;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.DraweeHelper;
import com.facebook.drawee.view.ZSImageView;
import com.zhangshangzhou.R;
import com.veldania.souyue.velromex.module.FriendListData;
import com.veldania.souyue.live.utils.WrapContentLinearLayoutManager;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class VelroMexListAdapter extends BaseAdapter {
    private Context context;

    /** 实例化视图的方式 **/
    private LayoutInflater inflater;

    /**
     * A null list becomes a new empty one; otherwise the caller's list is kept as is, not copied,
     * so later clearItems and addItems calls change that same list.
     */
    public VelroMexListAdapter(final Context context, List datas) {
        if (datas == null) {
            items = new ArrayList<FriendListData>();
        } else {
            items = datas;
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public boolean isEmpty() {
        // Because this always reports non-empty, an AdapterView never switches to its empty view
        // for this adapter, even with no rows.
        return false;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // A null items list gives the Integer 0 rather than null; a position outside the list
        // throws IndexOutOfBoundsException.
        return items == null ? 0 : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获得该条目对应位置的值
        String pic = items.get(position).getPictures();
        String[] urls = null;
        if(!StringUtils.isEmpty(pic)) {
           // For "a.jpg,b.jpg" split gives two urls. Trailing empty strings are dropped, so
           // "a.jpg," gives one url, while ",a.jpg" gives two with an empty first.
           urls = pic.split(",");
        }
        ViewHolder holder;
        // 判断相应item是否以及生成，没有则生成，有则直接复用
        if (convertView == null) {
            // 获得convertView并加载相应条目的样式
            convertView = inflater.inflate(R.layout.velromex_listitem, null);

            holder = new ViewHolder();
            holder.horizontalList = (RecyclerView) convertView.findViewById(R.id.velromex_recyclerview_horizontal);
            holder.oneGrid = (LinearLayout) convertView.findViewById(R.id.one_soduku);
            holder.nineGrid = (LinearLayout) convertView.findViewById(R.id.nine_soduku);
            holder.singleImage = (ZSImageView) convertView.findViewById(R.id.iv_one);
            // The nine grid cells are looked up by consecutive ids starting at nine_image_1, so
            // the layout must keep their ids contiguous and in order.
            for(int i = 0; i < 9; i++) {
                // 九张图片的id是连续的
                ZSImageView iv = (ZSImageView) convertView.findViewById(R.id.nine_image_1 + i);
                // The tag holds the zero-based cell index, 0 to 8.
                iv.setTag(String.valueOf(i));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new StringBuilder("点击了第").append(v.getTag()).append("张了");
                    }
                });
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                // Copies the width from the layout params, so a fixed pixel width gives a square
                // cell, while match_parent or wrap_content copies that constant rather than a
                // measured size.
                params.height = params.width;
                iv.setLayoutParams(params);
                iv.setImageRatio(1.6f);
                if(i == 0) {
                    holder.image1 = iv;
                } else if(i == 1) {
                    holder.image2 = iv;
                } else if(i == 2) {
                    holder.image3 = iv;
                } else if(i == 3) {
                    holder.image4 = iv;
                } else if(i == 4) {
                    holder.image5 = iv;
                } else if(i == 5) {
                    holder.image6 = iv;
                } else if(i == 6) {
                    holder.image7 = iv;
                } else if(i == 7) {
                    holder.image8 = iv;
                } else if(i == 8) {
                    holder.image9 = iv;
                }
            }

            // 将holder绑定到convertView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Images are bound for every row, new or recycled; both grids start hidden as in the layout.
        holder.nineGrid.setVisibility(View.GONE);
        holder.oneGrid.setVisibility(View.GONE);
        if(urls != null) {
            // One url shows the single image. Four urls show the nine grid and fill cells 1,
            // 2, 4 and 5 as a 2x2 block, hide 3 and 6 while keeping their space, and remove 7
            // to 9. Any other count binds no image.
            if (urls.length == 1) {
                holder.nineGrid.setVisibility(View.GONE);
                holder.oneGrid.setVisibility(View.VISIBLE);
                holder.singleImage.loadImage(urls[0], DraweeHelper.placeholderOptions(context, R.drawable.default_small), null);
            } else if (urls.length == 4) {
                holder.nineGrid.setVisibility(View.VISIBLE);
                holder.oneGrid.setVisibility(View.GONE);
                holder.image1.loadImage(urls[0], DraweeHelper.placeholderOptions(context, R.drawable.default_small), null);
                holder.image2.loadImage(urls[1], DraweeHelper.placeholderOptions(context, R.drawable.default_small), null);
                // Cells hidden here are never set back to visible in this method, so a recycled
                // row keeps them hidden.
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image4.loadImage(urls[2], DraweeHelper.placeholderOptions(context, R.drawable.default_small), null);
                holder.image5.loadImage(urls[3], DraweeHelper.placeholderOptions(context, R.drawable.default_small), null);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.image7.setVisibility(View.GONE);
                holder.image8.setVisibility(View.GONE);
                holder.image9.setVisibility(View.GONE);
            }
        }

        // A new MemberListAdapter and a new layout manager are made on every getView call, so each
        // row shows that adapter's two fixed users.
        MemberListAdapter memberAdapter = new MemberListAdapter(context);

        holder.horizontalList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.horizontalList.setAdapter(memberAdapter);

        return convertView;
    }


    List<FriendListData> items;

    public List<FriendListData> getItems() {
        return items;
    }

    public void clearItems() {
        // Empties the shared list in place and notifies even when it was already empty.
        if(items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * synchronized makes concurrent addItems calls exclusive only with each other; getView and
     * clearItems do not take the lock. A null dataList throws NullPointerException, and an empty
     * one changes nothing and skips the notify.
     */
    public synchronized void addItems(List<FriendListData> dataList) {
        items.addAll(dataList);
        if (dataList.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Filled once when a row view is inflated and then reused through the view's tag; image1 to
     * image9 are the nine grid cells in id order.
     */
    final class ViewHolder {
        RecyclerView horizontalList;
        LinearLayout nineGrid;
        LinearLayout oneGrid;
        ZSImageView image1;
        ZSImageView image2;
        ZSImageView image3;
        ZSImageView image4;
        ZSImageView image5;
        ZSImageView image6;
        ZSImageView image7;
        ZSImageView image8;
        ZSImageView image9;
        ZSImageView singleImage;
    }
}
