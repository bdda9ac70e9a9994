/*
 * Builds three kinds of PopupWindow for the league screens and stores each one in the single
 * popupWindow field, so the helper methods act on whichever popup was built last. The list and
 * team popups are only created; showDropDown must then anchor and show them.
 * setOnItemClickListener needs showListPopup to have run, because listView is set only there. The
 * camera popup shows itself at the bottom and dims the host window, and setWindowAlpha restores it
 * on cancel or dismissal; that method casts context to Activity, so the helper needs an activity
 * context.
 */
package com.veldania.souyue.league.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.utils.DisplayUtils;
import com.veldania.souyue.utils.ScreenUtil;

/**
 * 荣耀联盟，弹出窗口帮助类
 */
public final class PopupHelper {

    private Context context;
    /**
     * Null until a show method runs; dismiss, showDropDown and setOnDismissListener all require
     * it.
     */
    private PopupWindow popupWindow;
    private ListView listView;

    private TextView titleView = null;

    private BaseAdapter adapter = null;

    public PopupHelper(Context context) {
        this.context = context;
    }

    /**
     * 列表弹出
     *
     * @param listViewAdapter 列表数据
     * @param wide 宽度
     */
    public final void showListPopup(BaseAdapter listViewAdapter, int wide) {

        View pop_view = LayoutInflater.from(context).inflate(R.layout.ydy_league_ped_create_add_list, null);
        // ListView
        listView = (ListView) pop_view.findViewById(R.id.content);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setCacheColorHint(0);
        // The empty footer adds 32 dp of space, screen-wide, below the last row.
        TextView tv = new TextView(context);
        tv.setHeight(DisplayUtils.dip2px(context, 32));

        tv.setWidth(ScreenUtil.getScreenWidth(context));

        listView.addFooterView(tv);

        listView.setAdapter(listViewAdapter);

        final ImageView moreView = (ImageView) pop_view.findViewById(R.id.more_view);
        View lineView = pop_view.findViewById(R.id.qyzc_pop_line);

        lineView.setVisibility(View.GONE);
        // 箭头
        moreView.setOnClickListener(null);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The arrow shows the downward image at the top and the upward image once the last
                // row is visible; when all rows fit, both conditions hold and the upward image
                // wins.
                if (firstVisibleItem == 0) {
                    moreView.setImageDrawable(context.getResources().getDrawable(R.drawable.ydy_league_ped_create_add_list_xiahua));
                }
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    moreView.setImageDrawable(context.getResources().getDrawable(R.drawable.ydy_league_ped_create_add_list_shanghua));

                }
            }
        });
        moreView.setVisibility(View.VISIBLE);
        int higt = DisplayUtils.dip2px(context, 237);
        // The window has a fixed 237 dp height at the caller's width, and the true argument makes
        // it focusable.
        popupWindow = new PopupWindow(pop_view, wide, higt, true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // to dismiss it; a transparent one adds nothing visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * showCameraPopup[拍照 or 相册]
     *
     * @param rootView 根View
     * @param paizhaoClick 拍照点击事件监听
     * @param xiangceClick 相册点击事件监听
     */
    public final void showCameraPopup(View rootView, View.OnClickListener paizhaoClick, View.OnClickListener xiangceClick) {
        // 获取LayoutInflater实例
        View pop_view = LayoutInflater.from(context).inflate(R.layout.ydy_league_ped_paizhao_layout, null);
        // 找到对应的按钮，设置OnClickListener
        Button paizhao = (Button) pop_view.findViewById(R.id.card_paizhao);
        paizhao.setOnClickListener(paizhaoClick);
        Button xiangce = (Button) pop_view.findViewById(R.id.card_xiangce);
        xiangce.setOnClickListener(xiangceClick);
        Button cancle = (Button) pop_view.findViewById(R.id.card_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores full window opacity before closing.
                setWindowAlpha(1f);
                popupWindow.dismiss();
            }
        });
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.pop_style_oa);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 显示popWindow
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true); // 获取焦点
        // 点击其他地方消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                popupWindow.dismiss();
            }
        });

        // 将popupWindow变暗
        if (popupWindow.isShowing()) {
            setWindowAlpha(0.35f);
        } else {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * 显示车队
     */
    public final void showTeamPopup(final OnTeamPopupListener listener) {
        View pop_view = LayoutInflater.from(context).inflate(R.layout.ydy_league_myteam_pop, null);
        // 创建车队
        final View create_team = pop_view.findViewById(R.id.create_team);
        final View edit_order = pop_view.findViewById(R.id.edit_order);

        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable comes from the application resources rather than from context.
        popupWindow.setBackgroundDrawable(MainApplication.getInstance().getResources().getDrawable(
            R.drawable.ydy_league_myteam_pop_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        create_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener, if set, receives the tapped view so it can tell create from edit
                // by id; the popup closes afterwards.
                if (listener != null)
                    listener.onClick(v);
                popupWindow.dismiss();
            }
        });
        edit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                popupWindow.dismiss();
            }
        });
    }

    public interface OnTeamPopupListener {
        public void onClick(View v);
    }

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public final void setWindowAlpha(float bgAlpha) {
        // Alpha ranges from 0 (transparent) to 1 (opaque) for the whole activity window; a context
        // that is not an Activity throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 监听，选择框消失的监听
     */
    public final void setOnDismissListener(PopupWindow.OnDismissListener popDismissListener) {
        // Replaces any listener set by a show method, including the camera popup's alpha reset.
        popupWindow.setOnDismissListener(popDismissListener);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        // listView exists only after showListPopup has run.
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 显示popWindow
     */
    public final void showDropDown(View rootView, int xoffInDip, int yoffInDip) {
        // The popup is anchored below rootView, moved by xoffInDip and yoffInDip.
        popupWindow.showAsDropDown(rootView, DisplayUtils.dip2px(context, xoffInDip), DisplayUtils.dip2px(context, yoffInDip));
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }
}
