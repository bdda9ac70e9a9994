/*
 * Offers a fixed list of share channels as text rows. A row's position is the channel id sent to
 * the ShareItemListener, and taps made before a listener is set are ignored.
 */
package app.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * The share sheet's channels; a tap on one tells the listener its channel id (its position; 0 is
 * sharing inside the app).
 */
public class ShareAdapter extends BaseAdapter {

    public interface ShareItemListener {
        void onShareChannelSelected(int channelId);
    }

    /**
     * The order matters because the index in this array is the channel id: souyue is 0, weixin 1,
     * friends 2, qq 3, qqzone 4 and weibo 5. Reordering the array changes the ids listeners
     * receive.
     */
    private static final int[] CHANNELS = {R.string.live_share_channel_souyue, R.string.live_share_channel_weixin,
            R.string.live_share_channel_friends, R.string.live_share_channel_qq, R.string.live_share_channel_qqzone,
            R.string.live_share_channel_weibo};

    private final Context context;
    private ShareItemListener listener;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    public void setShareItemListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return CHANNELS.length;
    }

    @Override
    public Object getItem(int position) {
        return CHANNELS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row, and the click handler captures this call's position, so
        // the id sent always matches the row's text.
        TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(CHANNELS[position]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareChannelSelected(position);
                }
            }
        });
        return view;
    }
}
