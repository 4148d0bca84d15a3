/*
 * Stand-in for the video engine (com.bykv.vk.component.ttvideo.TTVideoEngine). It plays nothing:
 * an engine keeps the options it is given, and the class keeps the process-wide values, cache
 * lists and event uploader it is given and counts how often its data loader was started.
 */
package com.bykv.vk.component.ttvideo;

import android.content.Context;

import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TTVideoEngine {
    private static int dataLoaderStarts;
    private static final Map<String, Long> cacheSizes = new LinkedHashMap<>();
    private static final Map<Integer, String> stringValues = new HashMap<>();
    private static final Map<Integer, Integer> intValues = new HashMap<>();
    private static VideoEventEngineUploader uploader;

    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private int maxRetryCount;
    private boolean screenOnWhilePlaying;

    /**
     * The context and type are ignored here, while the real engine uses them to set up its player.
     */
    public TTVideoEngine(Context context, int type) {
    }

    public static synchronized void startDataLoader(Context context) {
        dataLoaderStarts++;
    }

    public static synchronized int dataLoaderStarts() {
        return dataLoaderStarts;
    }

    /** Pairs each cache key with its size. */
    public static synchronized void setCacheInfoLists(String[] keys, long[] sizes) {
        for (int i = 0; i < keys.length; i++) {
            cacheSizes.put(keys[i], sizes[i]);
        }
    }

    public static synchronized Map<String, Long> cacheSizes() {
        return new LinkedHashMap<>(cacheSizes);
    }

    public static synchronized void setStringValue(int key, String value) {
        stringValues.put(key, value);
    }

    public static synchronized String getStringValue(int key) {
        return stringValues.get(key);
    }

    public static synchronized void setIntValue(int key, int value) {
        intValues.put(key, value);
    }

    public static synchronized Integer getIntValue(int key) {
        return intValues.get(key);
    }

    public static synchronized void setVideoEventUploader(VideoEventEngineUploader eventUploader) {
        uploader = eventUploader;
    }

    public static synchronized VideoEventEngineUploader getVideoEventUploader() {
        return uploader;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public Integer getIntOption(int key) {
        return intOptions.get(key);
    }

    public void setMaxRetryCount(int count) {
        maxRetryCount = count;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public boolean isScreenOnWhilePlaying() {
        return screenOnWhilePlaying;
    }
}
