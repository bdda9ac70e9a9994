/*
 * Base for list-row renderers: keeps the context and owning DelegatedAdapter from the constructor,
 * the row view a subclass inflates into itemView, and the ViewBinder that RenderAdapter.getView
 * hands over before asking for the view.
 */
package app.delegate;

import android.content.Context;
import android.view.View;

public abstract class BaseItemRender implements View.OnClickListener,
        ItemRenderer {

    public Context context;

    protected DelegatedAdapter adapter = null;

    protected View itemView;

    protected ViewBinder viewBinder;

    public BaseItemRender(Context pcontext, DelegatedAdapter adapter) {

        this.context = pcontext;
        this.adapter = adapter;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void bindData(int position) {
        adapter.getItem(position);
    }

    @Override
    public final void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * Unchecked cast: T is whatever the caller assigns the result to, so a mismatched view type
     * fails with ClassCastException at that assignment.
     */
    public <T extends View> T findView(View cellView, int id) {
        return (T) cellView.findViewById(id);
    }
}
