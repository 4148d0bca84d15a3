/*
 * Declares the operations a debug ad object offers: loading, checking readiness for the whole ad
 * or for one ad source id, showing with a Context, listener wiring and release.
 */
package com.anythink.debug.bean;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 广告接口类--只含有对其的操作
 * */
public interface IAdOperate {

    void showAd(@NotNull Context ct);

    boolean isSourceLoaded(@NotNull String adSourceId);

    boolean isSourceReady(@NotNull String adSourceId);

    boolean isReady();

    void loadAd();

    void release();

    void setAdSourceStatusListener(@NotNull ATAdSourceStatusListener listener);

    void setAdListener(@NotNull IAdListener adListener);

}
