/*
 * Stand-in for the game engine's helper (com.cocos.lib.CocosHelper): tasks for the game thread run
 * in order on one thread of their own.
 */
package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CocosHelper {
    private static final ExecutorService gameThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGameThread(Runnable runnable) {
        gameThread.execute(runnable);
    }
}
