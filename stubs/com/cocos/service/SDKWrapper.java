/*
 * Stand-in for the game engine's service wrapper (com.cocos.service.SDKWrapper). No engine service
 * is plugged in: it keeps the name of each call it receives, in order.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDKWrapper {
    private static final SDKWrapper shared = new SDKWrapper();

    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static SDKWrapper shared() {
        return shared;
    }

    /**
     * Unlike the engine's wrapper, init here loads and starts no services, so the lifecycle calls
     * below have nothing to forward to and only add their names to calls.
     */
    public void init(Context context) {
        calls.add("init");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onBackPressed() {
        calls.add("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onLowMemory() {
        calls.add("onLowMemory");
    }

    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        calls.add("onRestoreInstanceState");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }
}
