/*
 * Shows an array of string resource ids as one-line rows of the platform's simple list layout,
 * reusing a recycled row when given one. getItem returns the id itself, not its text.
 */
package app.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A dialog's list of text items, given as string resources.
 */
public class ItemListAdapter extends BaseAdapter {

    private final Context context;
    private final int[] items;

    public ItemListAdapter(Context context, int[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // setText with an int resolves it as a string resource, so each entry must be a valid
        // string id.
        view.setText(items[position]);
        return view;
    }
}
