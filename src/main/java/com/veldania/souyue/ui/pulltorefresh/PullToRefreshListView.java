/*
 * Puts a ListView inside the pull-to-refresh container and forwards clicks and the adapter to it.
 * isAtStart and isAtEnd tell the base whether the list has reached its top or its bottom.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that refreshes when pulled (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshBase {

    private final ListView list;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addContent(list);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public final void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    @Override
    protected boolean isAtStart() {
        // canScrollVertically(-1) is false once the first row is fully shown, so an empty list, or
        // one shorter than the view, is at both its start and its end.
        return !list.canScrollVertically(-1);
    }

    @Override
    protected boolean isAtEnd() {
        return !list.canScrollVertically(1);
    }
}
