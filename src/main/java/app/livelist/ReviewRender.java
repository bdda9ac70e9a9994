/*
 * Renders review rows for LiveForshow items: the child views are looked up once per new row, and
 * bindData fills the thumbnail with a gray placeholder, the start time, and a line joining the
 * watch count with the duration from stringForTime.
 */
package app.livelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeHelper;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveForshow;

import app.delegate.BaseItemRender;
import app.delegate.DelegatedAdapter;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;

public final class ReviewRender extends BaseItemRender {

    private ZSImageView image;
    private TextView title;
    private TextView watchInfo;
    private TextView createTime;

    public ReviewRender(Context pcontext, DelegatedAdapter adapter) {
        super(pcontext, adapter);
    }

    @Override
    public View getItemView() {
        itemView = View.inflate(context, R.layout.listitem_livereview, null);
        image = findView(itemView, R.id.reivew_image);
        title = findView(itemView, R.id.reivew_title);
        watchInfo = findView(itemView, R.id.reivew_watchcountandtime);
        createTime = findView(itemView, R.id.reivew_createtime);
        image.setImageRatio(2.5f);
        return itemView;

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        Object item = adapter.getItem(position);
        // Any other item type leaves the row as last bound.
        if (item instanceof LiveForshow) {
            final LiveForshow reviewInfo = (LiveForshow) item;
            image.loadImage(reviewInfo.getLiveThumb() , DraweeHelper.placeholderOptions(context,R.drawable.default_gray));
            String time = reviewInfo.getBeginTime();
            // beginTime is a string of epoch milliseconds parsed by Long.valueOf; an empty value
            // leaves the recycled row's old text, and a non-numeric one throws, which
            // RenderAdapter.getView catches, so the watch line below is not updated.
            if (!TextUtils.isEmpty(time)) {
                createTime.setText(context.getResources().getString(R.string.live_review_list_starttime)
                        + new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(Long.valueOf(time)));
            }
            // getTimeSpan is taken as seconds and cast to int before formatting.
            long timeSeconds = reviewInfo.getTimeSpan();
            this.watchInfo.setText(context.getResources().getString(R.string.live_review_list) +String.valueOf(reviewInfo.getWatchCount())+
                    context.getResources().getString(R.string.review_watch)+  stringForTime((int) timeSeconds));
        }


    }

    /**
     * Minutes are rounded up, and hours and minutes are both taken from that count. For example,
     * 3661 s gives ceil(61.02) = 62, which shows "1小时2分". A value of 3599 s gives ceil(59.98) =
     * 60, which shows "1小时0分".
     */
    private String stringForTime(int totalSeconds) {
        // Short spans round up as well: 30 s gives ceil(0.5) = 1, so "1分", while 0 s gives "0分".
        int minutes = (int) Math.ceil(((float) totalSeconds) / 60) % 60;
        int hours = (int) Math.ceil(((float) totalSeconds) / 60) / 60;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return hours > 0 ?
                mFormatter.format("%d小时%d分", hours, minutes).toString() :
                mFormatter.format("%d分", minutes).toString();

    }

}
