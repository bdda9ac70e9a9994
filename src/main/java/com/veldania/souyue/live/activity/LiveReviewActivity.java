package com.veldania.souyue.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.views.ListStatus;

import app.live.LiveReviewListController;

/**
 * The reviews of the user given as the long extra "userId"; the footer loads the next page.
 */
public class LiveReviewActivity extends BaseActivity {

    private ListStatus listStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_review);
        ListView listView = (ListView) findViewById(R.id.live_review_list);
        final LiveReviewListController controller = new LiveReviewListController(this);
        listStatus = new ListStatus(listView, (TextView) findViewById(R.id.live_show_nodata), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer passes the controller's last sort info with code 10018; the first
                // load passes null with 10017.
                controller.loadReviews(10018, String.valueOf(getReviewUserId()), controller.getLastSortInfo());
            }
        });
        listView.setAdapter(controller.getAdapter());
        // First load: no sort info yet.
        controller.loadReviews(10017, String.valueOf(getReviewUserId()), null);
    }

    /**
     * The user whose reviews these are. (Named apart from Context's hidden int getUserId(), which a
     * long getUserId() cannot override when compiling against the full framework.)
     */
    public long getReviewUserId() {
        // 0 when the extra is absent or was put as a type other than long, since Bundle then
        // returns the default.
        return getIntent().getLongExtra("userId", 0);
    }

    public void hideLoading() {
        listStatus.hideLoading();
    }

    public void showList() {
        listStatus.showList();
    }

    public void showEmpty() {
        listStatus.showEmpty();
    }

    public void showError() {
        listStatus.showError();
    }
}
