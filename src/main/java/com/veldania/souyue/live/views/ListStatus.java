package com.veldania.souyue.live.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * A paged list with a status line over it (loading, then the rows, the empty text or the error
 * text) and a footer that asks for the next page.
 */
public final class ListStatus {

    private final ListView list;
    private final TextView status;

    public ListStatus(ListView list, TextView status, View.OnClickListener nextPage) {
        this.list = list;
        this.status = status;
        // Inflated with the list as parent but not attached, so its layout params fit the
        // ListView.
        View more = LayoutInflater.from(list.getContext()).inflate(R.layout.pulltorefresh_footer, list, false);
        more.setOnClickListener(nextPage);
        // The footer belongs to the list, so it hides along with the list on empty or error.
        list.addFooterView(more);
    }

    public void hideLoading() {
        // Hides only the status line. Unlike showList, it leaves the list's visibility as it was.
        status.setVisibility(View.GONE);
    }

    public void showList() {
        list.setVisibility(View.VISIBLE);
        status.setVisibility(View.GONE);
    }

    public void showEmpty() {
        showStatus(R.string.live_list_nothing);
    }

    public void showError() {
        showStatus(R.string.live_net_error);
    }

    private void showStatus(int text) {
        list.setVisibility(View.GONE);
        status.setText(text);
        status.setVisibility(View.VISIBLE);
    }
}
