/*
 * Unlike the library's RecyclerView, which creates views only for the items on screen, this stub
 * keeps a child view for every adapter item.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView (not served): a LinearLayout that keeps one
 * holder per adapter item, lined up as the layout manager says, and rebinds them on every notify.
 * Registered AdapterDataObservers are handed each notice as it was given.
 */
public class RecyclerView extends LinearLayout {

    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private boolean reverseLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        setOrientation(layout.orientation);
        reverseLayout = layout.reverseLayout;
        setAdapter(adapter);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.view = this;
        }
        update();
    }

    @SuppressWarnings("unchecked")
    void update() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView, reverseLayout ? 0 : i);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds the holders of the RecyclerView showing this adapter, if one does. */
        private void redraw() {
            if (view != null) {
                view.update();
            }
        }

        /**
         * Each notify in this stub rebinds every holder at once, before the observers hear of it;
         * the library's notify calls only schedule a layout pass.
         */
        public final void notifyDataSetChanged() {
            redraw();
            for (AdapterDataObserver observer : observers) {
                observer.onChanged();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeInserted(int start, int count) {
            redraw();
            for (AdapterDataObserver observer : observers) {
                observer.onItemRangeInserted(start, count);
            }
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            redraw();
            for (AdapterDataObserver observer : observers) {
                observer.onItemRangeRemoved(start, count);
            }
        }
    }
}
