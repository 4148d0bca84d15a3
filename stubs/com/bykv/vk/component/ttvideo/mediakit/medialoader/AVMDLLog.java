/*
 * Stand-in for the video engine's media-loader log switch
 * (com.bykv.vk.component.ttvideo.mediakit.medialoader): keeps the flag turnOn(type, flag) gives
 * each log type (1 on, 0 off).
 */
package com.bykv.vk.component.ttvideo.mediakit.medialoader;

import java.util.HashMap;
import java.util.Map;

public class AVMDLLog {
    private static final Map<Integer, Integer> flags = new HashMap<>();

    public static synchronized void turnOn(int type, int flag) {
        flags.put(type, flag);
    }

    public static synchronized boolean isOn(int type) {
        return flags.getOrDefault(type, 0) == 1;
    }
}
