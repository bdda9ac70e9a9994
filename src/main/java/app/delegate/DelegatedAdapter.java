/*
 * List adapter over BaseDelegatedMod items whose rows come from three renderer classes:
 * getItemViewType turns each model's viewType into 0, 1 or 2, and createRender, called by
 * RenderAdapter.getView for a new row, builds the matching renderer. Renderers reach back through
 * getItem, getItems and notifyDataSetChanged, and register countdown callbacks with a shared
 * Ticker instance that this adapter starts, stops and releases for them.
 */
package app.delegate;

import android.content.Context;
import android.database.DataSetObserver;

import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.utils.Ticker;

import app.livelist.ForecastRender;
import app.livelist.LiveListItem;
import app.livelist.ReviewRender;

import java.util.ArrayList;
import java.util.List;

public final class DelegatedAdapter extends RenderAdapter {

	/**
	 * Holds the list given to the constructor or to setItems itself, not a copy; a null list from
	 * the constructor becomes an empty one.
	 */
	List items;
	private final Ticker ticker;
	private Context context;

	public DelegatedAdapter(Context context, List<BaseDelegatedMod> mods) {
		super();
		if (mods == null) {
			items = new ArrayList<>();
		} else {
			items = mods;
		}
		this.context = context;
		ticker = Ticker.getInstance();
	}

	@Override
	public ItemRenderer createRender(int position) {

		BaseItemRender typeRender = null;
		// Case numbers are the ones getItemViewType returns; a type it leaves at -1 gets no
		// renderer, so null comes back.
		switch (getItemViewType(position)) {
		case 0: {
			typeRender = new LiveListItem(context, this);
			break;
		}
		case 1: {
			typeRender = new ForecastRender(context, this);
			break;
		}

		case 2: {
			typeRender = new ReviewRender(context, this);
			break;
		}
		default:
			break;
		}
		return typeRender;
	}

	// maps the model view type (10000 live, 10001 forecast, 10002 review) to an adapter view type
	@Override
	public int getItemViewType(int positon) {
		int viewType = -1;
		BaseDelegatedMod mod = (BaseDelegatedMod) getItem(positon);
		switch (mod.getViewType()) {
		case 10000:
			viewType = 0;
			break;
		case 10001:
			viewType = 1;
			break;
		case 10002:
			viewType = 2;
			break;
		default:
			break;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Counts the types 0 to 2 that getItemViewType can return.
		return 3;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must, after the list changes.
	 */
	public void setItems(List<BaseDelegatedMod> items) {
		this.items = items;
	}

	public void addItems(List<BaseDelegatedMod> items) {
		// Also no notify; when the held list is the one the caller passed in, that caller's list
		// grows too.
		this.items.addAll(items);
	}

	public void startTicker() {
		ticker.start();
	}

	public void stopTicker() {
		ticker.stop();
	}

	public List<BaseDelegatedMod> getItems() {
		return items;
	}

	public void registerTimer(String key, Ticker.TickerCallback tickerCallback) {
		ticker.register(key, tickerCallback);
	}

	public void registerTimer(Ticker.TickerCallback tickerIf) {
		ticker.register(tickerIf);
	}

	public void release() {
		ticker.release();
	}
}
