/*
 * Lists names, each with a checkbox, showing a row as checked on a white background when the
 * static checkedStates map holds true for its name, and unchecked on a light grey one otherwise.
 * The map is shared by every instance and outlives any adapter; getView only reads it.
 */
package app.league.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhangshangzhou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 复选框adapter
 */
public final class CheckableNameAdapter extends BaseAdapter {

	/**
	 * 名称对应的选中状态
	 */
	public static Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	private Context context;

	/**
	 * Held by reference; it must be non-null since getCount reads its size.
	 */
	private List<String> items = null;

	public CheckableNameAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ydy_league_ped_create_add_list_item, null);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.add_layout);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.add_content);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.add_checkbox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any failure while binding is printed and leaves the row as it was.
		try {
			String name = items.get(position);
			holder.contentView.setText(name);
			// A name missing from the map counts as unchecked; equal names share one entry and so
			// one state.
			Boolean isChecked = checkedStates.get(name);
			if (isChecked != null && isChecked) {
				holder.checkBox.setChecked(true);
				// Both branches set the checkbox and background because recycled rows keep their
				// last state.
				holder.rootLayout.setBackgroundColor(Color.WHITE);
			} else {
				holder.checkBox.setChecked(false);
				holder.rootLayout.setBackgroundColor(Color.parseColor("#f1f2f3"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final static class ViewHolder {
		public RelativeLayout rootLayout;
		public TextView contentView;
		public CheckBox checkBox;
	}

}
