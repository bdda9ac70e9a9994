/*
 * Renders forecast rows for ForecastInfo items. getItemView inflates the layout and keeps its
 * views; bindData wires the appointment button, which sends an add- or cancel-reminder request
 * tagged with an id built from the item's hashCode, and the host's start-live button, which
 * confirms in a dialog before opening PublishLiveActivity. It also registers a Ticker callback
 * while the item is not live, whose ticks call updateTime to refresh the tag, time, watch count
 * and buttons and to switch the item to live once its begin time has passed. onSuccess turns a
 * finished request's id back into an item and flips its reminder flag.
 */
package app.livelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.req.ForecastRequest;
import com.veldania.souyue.live.utils.ActionGuard;
import com.veldania.souyue.live.utils.Ticker;
import com.veldania.souyue.live.views.ConfirmDialog;

import app.delegate.BaseItemRender;
import app.delegate.DelegatedAdapter;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

public final class ForecastRender extends BaseItemRender implements
        LiveResponseListener {

    private ZSImageView image;
    private TextView title;
    private TextView tagView;
    private TextView watchCount;
    private TextView time;
    private TextView liveButton;
    private TextView appointButton;

    public ForecastRender(Context pcontext, DelegatedAdapter adapter) {
        super(pcontext, adapter);
    }

    @Override
    public View getItemView() {
        // A new view is inflated on every call; RenderAdapter calls this once per new row and
        // keeps the result.
        itemView = View.inflate(context, R.layout.listitem_live_list_forecast_live, null);
        image = (ZSImageView) itemView.findViewById(R.id.forecast_image);
        title = (TextView) itemView.findViewById(R.id.forecast_title);
        tagView = (TextView) itemView.findViewById(R.id.forecast_tag_name);
        watchCount = (TextView) itemView.findViewById(R.id.count_watcher);
        time = (TextView) itemView.findViewById(R.id.time_show);
        liveButton = (TextView) itemView.findViewById(R.id.forecast_button_live);
        appointButton = (TextView) itemView.findViewById(
                R.id.forecast_button_appointment);
        return itemView;
    }

    @Override
    public void bindData(final int position) {
        super.bindData(position);
        // title's tag holds the callback set at 429 during an earlier bind of this recycled row;
        // it is handed to the adapter's keyless registerTimer and cleared before this bind decides
        // whether to set a new one.
        Object tag = title.getTag();
        if (tag != null) {
            if (tag instanceof Ticker.TickerCallback) {
                Ticker.TickerCallback callback = (Ticker.TickerCallback) tag;
                adapter.registerTimer(callback);
                title.setTag(null);
            }
        }
        final ForecastInfo item = (ForecastInfo) adapter.getItem(position);
        appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionGuard.check(context);
                // The flag is read from the adapter at click time, since onSuccess may have
                // changed it after this bind.
                int isOpenRemind = ((ForecastInfo) adapter.getItem(position)).getIsOpenRemind();
                // The request id is a fixed offset plus the item's hashCode, one offset per
                // action, and onSuccess matches it the same way; with a hashCode of 100 a cancel
                // carries 1045143 and an add 696983.
                if (isOpenRemind == 1) {
                    //取消提醒/
                    ForecastRequest.cancelRemind(context, 1045043 + item.hashCode(), ForecastRender.this,
                            item.getForeshowId() + "");

                } else {
                    //提醒/
                    ForecastRequest.addRemind(context, 696883 + item.hashCode(), ForecastRender.this,
                            item.getForeshowId() + "");
                }
            }
        });
        // Shown to hosts only (see updateTime). Cancel just dismisses, outside touches are
        // ignored, and only confirm opens PublishLiveActivity with the user's avatar and this
        // item's title and foreshow id.
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发起直播
                final String liveTitle = item.getTitle();
                final String forecastId = item.getForeshowId() + "";
                final ConfirmDialog dialog = new ConfirmDialog(context, R.layout.live_dialog_dark);
                Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                Button ok = (Button) dialog.findViewById(R.id.dialog_confirm);
                TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_message_info);
                dialogMessage.setText(context.getResources().getString(R.string.live_forecast_start));
                dialog.setCanceledOnTouchOutside(false);
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        PublishLiveActivity.start(context, MySelfInfo.getInstance().getAvatar(),
                                liveTitle, forecastId);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        image.setVisibility(View.VISIBLE);
        image.setImageRatio(2.5f);
        image.loadImage(item.getLiveThumb());
        // Values other than 0 and 1 leave the button as the recycled row last showed it.
        if (item.getIsOpenRemind() == 0) {
            appointButton.setTextColor(Color.parseColor("#434343"));
            appointButton.setText("预约");
            appointButton.setBackgroundResource(
                    R.drawable.live_forecast_appointment_bg_shape_normal);

        } else if (item.getIsOpenRemind() == 1) {
            appointButton.setTextColor(Color.parseColor("#959595"));
            appointButton.setText("已预约");
            appointButton.setBackgroundResource(
                    R.drawable.live_forecast_appointment_bg_shape_pressed);

        }
        // Only rows not yet live get a countdown; it is registered under the foreshow id and kept
        // on title's tag so the next bind of this row can find it.
        if (item.getLiveStatus() != 1) {
            Ticker.TickerCallback<Integer> tickerCallback = new Ticker.TickerCallback<Integer>(position) {

                @Override
                public void onTick(long diff, Object result) {
                    // The Integer the ticker passes back is used as the row position in
                    // updateTime.
                    Integer integer = (Integer) result;
                    updateTime(integer, false);

                }
            };
            adapter.registerTimer(item.getForeshowId() + "", tickerCallback);
            title.setTag(tickerCallback);
        }
        // first=true skips the tick-only branch in updateTime, so binding alone never flips an
        // item to live.
        updateTime(position, true);

    }

    @Override
    public <T extends View> T findView(View cellView, int id) {
        return (T) cellView.findViewById(id);
    }

    /**
     * Does nothing when position is outside the list or the item is a LiveListInfo.
     */
    private void updateTime(final int position, boolean first) {
        long beginTime = 0;
        if (adapter.getCount() > position) {
            if (adapter.getItem(position) instanceof ForecastInfo) {
                beginTime = ((ForecastInfo) adapter.getItem(position)).getBeginTime();
            } else if (adapter.getItem(position) instanceof LiveListInfo) {
                return;
            }

            String formatBegintime = "";
            long mCurrentTimeMillis = System.currentTimeMillis();
            // formatBegintime is non-empty only while the current time is before beginTime; for
            // example beginTime 5000 with now 4999 gives text, while now 5000 leaves it empty.
            if (mCurrentTimeMillis < beginTime) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
                        Locale.CHINA);
                formatBegintime = sdf.format(mCurrentTimeMillis);
            }

            // On a tick, an empty string means the start has passed: the item is marked live and
            // notifyDataSetChanged asks the list to rebind, so nothing below runs for this tick.
            if (!first) {
                if (TextUtils.isEmpty(formatBegintime)) {
                    // 从预告变回看直播状态
                    ((ForecastInfo) adapter.getItem(position)).setLiveStatus(1);
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    time.setText(formatBegintime);
                }
            }
            // liveStatus 1 shows the live tag with the watch count; 0 shows the forecast tag with
            // its icon and the begin time. For a forecast row the text set at 464 is replaced at
            // 488 by the formatted beginTime.
            int liveStatus = ((ForecastInfo) adapter.getItem(position)).getLiveStatus();
            int isHost = ((ForecastInfo) adapter.getItem(position)).getIsHost();

            watchCount.setText(((ForecastInfo) adapter.getItem(position)).getWatchCount() + " 人观看");
            //直播 预告 角标  倒计时
            if (liveStatus == 1) {
                tagView.setText(context.getResources().getString(R.string.live));
                tagView.setCompoundDrawables(null, null, null, null);
                tagView.setEnabled(true);
                watchCount.setVisibility(View.VISIBLE);
                time.setVisibility(View.GONE);
            } else if (liveStatus == 0) {
                tagView.setText(context.getResources().getString(R.string.forecast));
                Drawable drawableRight = context.getResources().getDrawable(
                        R.drawable.live_forecast_tag_icon);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                        drawableRight.getMinimumHeight());
                tagView.setCompoundDrawables(null, null, drawableRight, null);
                tagView.setEnabled(false);
                time.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);
                time.setText(sdf1.format(((ForecastInfo) adapter.getItem(position)).getBeginTime()));
                watchCount.setVisibility(View.GONE);
            }
            // Hosts see the start-live button and others the appointment button; when the item is
            // live and the user is not the host, both are hidden. E.g. liveStatus 1 with isHost 1
            // keeps only the live button.
            if (isHost == 1) {
                liveButton.setVisibility(View.VISIBLE);
                appointButton.setVisibility(View.GONE);
            } else if (isHost == 0) {
                liveButton.setVisibility(View.GONE);
                appointButton.setVisibility(View.VISIBLE);
            }
            if (liveStatus == 1 && isHost == 0) {//直播开启，不是发起人
                liveButton.setVisibility(View.GONE);
                appointButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onSuccess(LiveNetResponse response) {
        // Each item's hashCode is tried against both request ids; the first match decides the item
        // and the action, setting isOpenRemind to 0 after a cancel or 1 after an add, then the
        // list redraws.
        Iterator<?> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (response.getRequestId() == 1045043 + next.hashCode()) {
                ((ForecastInfo) next).setIsOpenRemind(0);
                adapter.notifyDataSetChanged();
                break;
            } else if (response.getRequestId() == 696883 + next.hashCode()) {
                ((ForecastInfo) next).setIsOpenRemind(1);
                adapter.notifyDataSetChanged();

                break;
            }


        }
    }

    @Override
    public void onFailure(LiveNetResponse response) {
        // A failure leaves the reminder flag and the button unchanged.
        new StringBuilder().append(response);
    }
}
