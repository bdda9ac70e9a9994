package com.veldania.souyue.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One shared ticker for the list rows: while started it calls each registered callback once a
 * second, on the main thread, with the time since the last tick and the callback's own data.
 * A callback registered under a key replaces the one that key held before.
 */
public final class Ticker {

    private static Ticker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The LinkedHashMap ticks callbacks in registration order. Replacing the callback under a key
     * keeps that key's place.
     */
    private final Map<Object, TickerCallback> callbacks = new LinkedHashMap<Object, TickerCallback>();
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // diff is measured, not assumed: a late tick reports, say, 1200 ms instead of 1000.
            long diff = now - lastTick;
            lastTick = now;
            // Iterates over a copy, so a callback may register or release during its tick without
            // a ConcurrentModificationException.
            for (TickerCallback callback : new ArrayList<TickerCallback>(callbacks.values())) {
                callback.onTick(diff, callback.data);
            }
            // The tick reposts itself after the callbacks run. stop() removes the pending post.
            handler.postDelayed(this, 1000);
        }
    };

    public static synchronized Ticker getInstance() {
        if (instance == null) {
            instance = new Ticker();
        }
        return instance;
    }

    public void register(String key, TickerCallback callback) {
        callbacks.put(key, callback);
    }

    /** Registers a callback under no key; one that is registered already stays as it is. */
    public void register(TickerCallback callback) {
        if (!callbacks.containsValue(callback)) {
            // containsValue also finds a callback held under a string key, so the same object is
            // not added a second time.
            callbacks.put(callback, callback);
        }
    }

    public void start() {
        // Removing the pending tick first stops a repeated start from running two tick chains at
        // once.
        handler.removeCallbacks(tick);
        // Resets the baseline so that the first diff counts from start, not from the last stop.
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** Stops and forgets every callback. */
    public void release() {
        stop();
        callbacks.clear();
    }

    public abstract static class TickerCallback<T> {

        private final T data;

        public TickerCallback(T data) {
            this.data = data;
        }

        /** diff: ms since the last tick; result: the data this callback was made with. */
        public abstract void onTick(long diff, Object result);
    }
}
