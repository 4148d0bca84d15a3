/*
 * Stand-in for the ad SDK's logger (com.bytedance.sdk.component.utils.Logger): prints an
 * exception and keeps the ones it has logged.
 */
package com.bytedance.sdk.component.utils;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private static final List<Throwable> logged = new ArrayList<>();

    public static synchronized void logException(Throwable t) {
        logged.add(t);
        System.err.println("Logger: " + t);
    }

    public static synchronized List<Throwable> logged() {
        return new ArrayList<>(logged);
    }
}
