package com.veldania.souyue.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.veldania.souyue.utils.DisplayUtils;

/**
 * The IM contact list. Rows may reveal an action of getSwipeWidth() pixels when swiping is
 * enabled; a screen that only picks contacts turns swiping off.
 */
public class SwipeListView extends ListView {

    /**
     * On by default; only setSwipeEnabled(false) turns it off, as a contact-picking screen does.
     */
    private boolean swipeEnabled = true;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** The width of a row's swipe action; 0 while swiping is off. */
    public int getSwipeWidth() {
        // Callers get 0 while swiping is off, so they can size the row's action without checking
        // the flag themselves.
        return swipeEnabled ? DisplayUtils.dip2px(getContext(), 80) : 0;
    }
}
