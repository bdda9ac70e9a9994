package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.R;

/**
 * A screen's loading overlay (layout loading_view): a progress while loading, an error with a
 * retry that calls the listener, or nothing once hidden. It covers the host, or the activity's
 * content when the host is null, and starts loading.
 */
public class LoadingView {

    public interface LoadingViewListener {
        void onRetry();
    }

    private final View root;
    private LoadingViewListener listener;

    public LoadingView(Activity activity, ViewGroup host) {
        if (host == null) {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        // Inflated with the host's layout params, then added last, so it is drawn above the host's
        // existing children.
        root = LayoutInflater.from(activity).inflate(R.layout.loading_view, host, false);
        host.addView(root);
        root.findViewById(R.id.loading_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before an error can be shown and clicked, because
                // listener starts null.
                listener.onRetry();
            }
        });
        // Starts in the loading state, so a new overlay covers the host at once.
        reload();
    }

    public void setListener(LoadingViewListener listener) {
        this.listener = listener;
    }

    /** Shows the progress again. */
    public void reload() {
        show(true);
    }

    public void showError() {
        show(false);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * The progress and the retry are never visible together.
     */
    private void show(boolean loading) {
        root.setVisibility(View.VISIBLE);
        root.findViewById(R.id.loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.loading_retry).setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
