/*
 * Lists report reasons as one-line rows, with the row at the selected position in red and the rest
 * in dark gray. The selection starts at 0, so the first reason is highlighted before select is
 * called.
 */
package app.member;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The report reasons of the live room, the selected one highlighted.
 */
public class ReportAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> reasons;
    private int selected;

    public ReportAdapter(Context context, ArrayList<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    /**
     * This only records the position. getView reads it each time a row is drawn, and a position
     * outside the list highlights no row.
     */
    public void select(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(reasons.get(position));
        view.setTextColor(position == selected ? Color.RED : Color.DKGRAY);
        return view;
    }
}
