package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * A view that refreshes when pulled: a pull down at the top shows the refresh header and asks
 * the listener's onPullDownToRefresh, a pull up at the end asks its onPullUpToRefresh (load more);
 * onRefreshComplete() ends either.
 * Pulling works once a mode is set.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public enum Mode {
        BOTH
    }

    /** Hears pulls: a pull down at the top (refresh) and a pull up at the end (load more). */
    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /** Told just before the refresh header shows, so that its label can be set. */
    public interface OnHeaderShowListener {
        void onHeaderShow();
    }

    private final TextView header;
    private Mode mode;
    private OnRefreshListener listener;
    private OnHeaderShowListener headerListener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is the first child, so it sits above the content that addContent adds later.
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setText(R.string.pull_refreshing);
        header.setVisibility(GONE);
        addView(header);
    }

    /** The content the pulls act on. */
    protected abstract boolean isAtStart();

    protected abstract boolean isAtEnd();

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public final void setOnHeaderShowListener(OnHeaderShowListener listener) {
        headerListener = listener;
    }

    /** The header's label (e.g. the last refresh time). */
    public final void setHeaderLabel(String label) {
        header.setText(label);
    }

    /** Ends the refresh or load in progress. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down and up events are read, so a pull is the finger's total travel with no
        // drag tracking.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mode != null && listener != null && !refreshing) {
            // Positive means downward: down at 100 and up at 400 is a pull of 300 px.
            float pulled = event.getY() - downY;
            int threshold = getResources().getDimensionPixelSize(R.dimen.pull_threshold);
            // A down pull needs the content at its start and an up pull needs it at its end. A
            // pull under the threshold does neither.
            if (pulled > threshold && isAtStart()) {
                refreshing = true;
                // The listener sets the label before the header becomes visible, so the header
                // does not show a stale label.
                if (headerListener != null) {
                    headerListener.onHeaderShow();
                }
                header.setVisibility(VISIBLE);
                listener.onPullDownToRefresh(this);
            } else if (-pulled > threshold && isAtEnd()) {
                // Load more shows no header, yet it still blocks further pulls until
                // onRefreshComplete().
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        // Touches are always passed on, so the content still scrolls during a pull.
        return super.dispatchTouchEvent(event);
    }

    protected final void addContent(View content) {
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
