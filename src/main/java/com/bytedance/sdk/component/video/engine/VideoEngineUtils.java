/*
 * Sets up video playback engines. createEngine starts the shared data loader on its first call in
 * the process, then returns a new engine with fixed options, two retries and the screen kept on.
 * initEngineOptions applies process-wide cache lists, version, stat id, fixed values and an event
 * uploader once. setLogEnabled switches engine logging. Both flags are static, so their once-only
 * effects hold across all callers.
 */
package com.bytedance.sdk.component.video.engine;

import android.content.Context;

import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLLog;
import com.bykv.vk.component.ttvideo.utils.TTVideoEngineLog;
import com.bytedance.sdk.component.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEngineUtils {

    /**
     * getAndSet flips this in one atomic step, so only one caller starts the data loader, even
     * among concurrent threads.
     */
    private static final AtomicBoolean dataLoaderStarted = new AtomicBoolean(false);
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private static volatile boolean optionsApplied = false;

    public static TTVideoEngine createEngine(final Context context) {
        // The data loader only needs to be started once per process
        if (!dataLoaderStarted.getAndSet(true)) {
            TTVideoEngine.startDataLoader(context);
        }

        // A new engine is built on every call; only the data loader start is shared.
        TTVideoEngine ttVideoEngine = new TTVideoEngine(context, 0);
        ttVideoEngine.setIntOption(160, 1);

        ttVideoEngine.setIntOption(11, 10);
        ttVideoEngine.setIntOption(12, 10);
        ttVideoEngine.setMaxRetryCount(2);
        ttVideoEngine.setScreenOnWhilePlaying(true);

        return ttVideoEngine;
    }

    public static void initEngineOptions(
            Context context,
            String version,
            int appStatId,
            String[] cacheFileKeys,
            long[] cacheFileSizes,
            VideoEventEngineUploader localUploader
    ) {
        // Later calls return here and ignore their arguments, even if they differ from the first
        // call's.
        if (optionsApplied) {
            return;
        }

        try {
            TTVideoEngine.setCacheInfoLists(cacheFileKeys, cacheFileSizes);
            TTVideoEngine.setStringValue(0, version);

            TTVideoEngine.setIntValue(1, appStatId);
            TTVideoEngine.setIntValue(11, 5);
            TTVideoEngine.setIntValue(2, 10);
            TTVideoEngine.setIntValue(3, 10);
            TTVideoEngine.setIntValue(4, 3);


            TTVideoEngine.setVideoEventUploader(localUploader);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Set outside the try, so a call whose configuration threw still marks the options
        // applied, and later calls skip them.
        optionsApplied = true;
    }

    /**
     * 打开、关闭日志
     *
     * @param logOn 是否打开日志
     */
    public static void setLogEnabled(boolean logOn) {
        if (logOn) {
            // 打印 TTVideoEngine 日志
            TTVideoEngineLog.turnOn(1, 1);
            // 打印 MDL 日志
            AVMDLLog.turnOn(1, 1);
        } else {
            TTVideoEngineLog.turnOn(1, 0);
        }
    }
}
