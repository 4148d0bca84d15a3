/*
 * Stand-in for the video engine's log switch (com.bykv.vk.component.ttvideo.utils): keeps the
 * flag turnOn(type, flag) gives each log type (1 on, 0 off).
 */
package com.bykv.vk.component.ttvideo.utils;

import java.util.HashMap;
import java.util.Map;

public class TTVideoEngineLog {
    private static final Map<Integer, Integer> flags = new HashMap<>();

    public static synchronized void turnOn(int type, int flag) {
        flags.put(type, flag);
    }

    public static synchronized boolean isOn(int type) {
        return flags.getOrDefault(type, 0) == 1;
    }
}
