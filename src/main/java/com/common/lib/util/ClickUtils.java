/*
 * Debounces taps with one timestamp shared by all callers, so a tap on any button blocks taps on
 * every other one for the interval.
 */
package com.common.lib.util;

/**
 * Ignores a second tap that comes too soon after the first.
 */
public class ClickUtils {

    private static long lastClickTime;

    /** True when at least intervalMillis passed since the last tap it let through. */
    public static synchronized boolean isIntervalPassed(long intervalMillis) {
        long now = System.currentTimeMillis();
        // A refused tap does not move the timestamp. Example with 500 ms: taps at 1000, 1300 and
        // 1600 pass, are refused, pass.
        if (now - lastClickTime < intervalMillis) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
