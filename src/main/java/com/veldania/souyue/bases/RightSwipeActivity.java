package com.veldania.souyue.bases;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.Toast;

import com.veldania.souyue.ui.LoadingView;

import network.Response;

/**
 * A screen that a swipe to the right closes (as back does) once setCanRightSwipe(true) is called.
 * It holds the screen's loading view and the tag its requests are sent with (the screen itself).
 */
public class RightSwipeActivity extends Activity {

    protected LoadingView loadingView;

    /** What the screen's live requests are sent with. */
    protected final Context requestTag = this;

    private boolean canRightSwipe;
    private float downX, downY;

    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    /** A mostly level move to the right over a third of the screen's width is taken as back. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and up are tracked; with swiping off, every event passes straight through.
        if (canRightSwipe && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (canRightSwipe && event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // Integer third of the width, e.g. on a 1080 px screen dx must exceed 360 and be over
            // twice the vertical move.
            if (dx > getResources().getDisplayMetrics().widthPixels / 3 && dx > 2 * Math.abs(event.getY() - downY)) {
                // Children get a cancel instead of the up, so the swipe does not also click
                // whatever it ended on.
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                onBackPressed();
                // Consumed; the up is not dispatched again.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** A request of the screen failed. */
    public void onHttpError(Response response) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
