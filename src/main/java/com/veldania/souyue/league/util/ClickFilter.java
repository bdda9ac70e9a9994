/*
 * Treats a call made within 800 ms of the last accepted call as a repeat and returns true without
 * updating the timestamp; the shared static time is guarded by synchronization.
 */
package com.veldania.souyue.league.util;

/**
 * 点击事件过滤，要在每个点击事件中加上此方法
 * if (isDoubleClick()) {
 * return;
 * }
 */
public final class ClickFilter {

    private static long lastClickTime;

    /**
     * 避免快速点击，两次点击的间隔小于800毫秒，认为是快速点击
     */
    public synchronized static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
