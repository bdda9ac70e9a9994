/*
 * Contract RenderAdapter.getView drives: get the row view, fill it for a position, accept a
 * ViewBinder.
 */
package app.delegate;

import android.view.View;

public interface ItemRenderer {

	View getItemView();

	void bindData(int position);

	void setViewBinder(ViewBinder viewBinder);
}
