/*
 * Reuses list rows by caching each row's ItemRenderer in the row's tag: a new row gets a renderer
 * from createRender, then its view; a recycled row takes its renderer back from the tag. Either
 * way the row is then bound for the position.
 */
package app.delegate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.souyue.live.R;

public abstract class RenderAdapter<T> extends BaseAdapter {
	private ViewBinder viewBinder;

	public abstract ItemRenderer createRender(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRenderer typeRender;
		if (convertView == null) {
			typeRender = createRender(position);
			typeRender.setViewBinder(viewBinder);
			convertView = typeRender.getItemView();
			convertView.setTag(R.id.record_tag, typeRender);
		} else {
			typeRender = (ItemRenderer) convertView
					.getTag(R.id.record_tag);
		}
		convertView.setTag( R.id.forecast_tag_name,position);
		// Exceptions from bindData are printed and dropped, so the row is still returned, possibly
		// only partly filled.
		try {
			if (typeRender != null) {
				typeRender.bindData(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
