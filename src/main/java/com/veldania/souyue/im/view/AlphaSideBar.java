/*
 * Draws 27 labels, A to Z then #, in equal slots down the view's height and turns a touch into one
 * of them. While the finger is down, the chosen label shows in the optional overlay and the
 * optional list jumps to that label's section. Lifting or cancelling hides the overlay.
 */
package com.veldania.souyue.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import contactlist.ContactAdapter;

/**
 * The letter bar beside the contact list: touching a letter shows it in the overlay and jumps the
 * list to that letter's section.
 */
public class AlphaSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView overlay;

    public AlphaSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOverlayView(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each label's baseline sits a quarter slot above its slot's bottom: at a height of
            // 540 a slot is 20 pixels, so A sits at 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) {
                overlay.setVisibility(INVISIBLE);
            }
            return true;
        }
        // At y 250 of 540 this gives 12.5, which is cut to 12, or M. The clamp below turns touches
        // above or below the bar into A or #.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))];
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof WrapperListAdapter) {
                // A list with header or footer views wraps its adapter, so the ContactAdapter is
                // looked up inside the wrapper. Any other adapter gives -1, and the list does not
                // move.
                adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
            }
            int position = adapter instanceof ContactAdapter ? ((ContactAdapter) adapter).getPositionForSection(letter) : -1;
            if (position >= 0) {
                // Adapter positions leave out header rows, so their count is added to land on the
                // same row.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
        return true;
    }
}
