/*
 * Turns a list of pages, each a list of GiftInfo, into pager pages. instantiateItem builds a
 * four-column GridView for a page, adds it to the container and returns the grid itself as the
 * page's key; isViewFromObject matches that key by identity and destroyItem removes it again. The
 * cells come from the inner GiftAdapter, which builds each one in code. setData keeps the caller's
 * list as given and asks the pager to refresh. Until a listener is set, taps do nothing.
 */
package app.member;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * The gift market's pages: each page a grid of its gifts (8 at most, 4 a row) showing picture,
 * name and price; a tap on a gift tells the listener.
 */
public class GiftPagerAdapter extends PagerAdapter {

    public interface GiftPagerListener {
        void onGiftSelected(GiftInfo giftInfo);
    }

    private final Context context;
    private ArrayList<ArrayList<GiftInfo>> pages = new ArrayList<ArrayList<GiftInfo>>();
    private GiftPagerListener listener;

    public GiftPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ArrayList<GiftInfo>> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void setListener(GiftPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The click handler below captures this page's list, so a tap's index is looked up in the
        // gifts of the page that was tapped.
        final ArrayList<GiftInfo> gifts = pages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new GiftAdapter(gifts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (listener != null) {
                    listener.onGiftSelected(gifts.get(index));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the grid that instantiateItem returned, so it can be removed as a view.
        container.removeView((View) object);
    }

    private class GiftAdapter extends BaseAdapter {

        private final ArrayList<GiftInfo> gifts;

        GiftAdapter(ArrayList<GiftInfo> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftInfo gift = gifts.get(position);
            // Each call builds a fresh cell and leaves the recycled view unused.
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ZSImageView image = new ZSImageView(context, null);
            // This is 48 dp in pixels: at density 2.0 the picture is 96 by 96 pixels, and the cast
            // drops any fraction.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            image.loadImage(gift.getImageUrl(), DisplayOptions.get(context, R.drawable.live_head_placeholder));
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            // The name sits above the price on two lines, and a fractional price loses its
            // fraction, so 9.9 shows as 9.
            label.setText(gift.getGiftName() + "\n" + (int) gift.getGiftPrice());
            cell.addView(label);
            return cell;
        }
    }
}
