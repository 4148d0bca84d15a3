/*
 * Declares the contract for a single-network ad test screen in model-view-presenter form. The
 * Model supplies a placement ID and optional local extras for each ad format. The Presenter loads,
 * checks, refreshes and previews the test ad, and builds fold-list rows from network debug data.
 * The View shows messages and the load result.
 */
package com.anythink.debug.contract.sourcetest;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.debug.bean.AdFormat;
import com.anythink.debug.bean.DebuggerShareBean;
import com.anythink.debug.bean.FoldListData;
import com.anythink.debug.bean.LoadAdBean;
import com.anythink.debug.bean.MediatedInfo;
import com.anythink.debug.contract.base.IBaseModel;
import com.anythink.debug.contract.base.IBasePresenter;
import com.anythink.debug.contract.base.IBaseView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SourceTestContract {

    /**
     * Lookups are keyed by AdFormat; the extras may be null, while the placement ID is declared
     * non-null.
     */
    interface Model extends IBaseModel {

        /**
         * 加载广告展示的相关信息
         *
         * @param adFormat 广告形式
         */
        @Nullable
        Map<String, Object> getLocalExtra(@NotNull AdFormat adFormat);

        /**
         * 广告形式对应的广告位 ID
         */
        @NotNull String getPlacementId(@NotNull AdFormat adFormat);

    }

    /**
     * start and showAdTest take nullable arguments, so implementations have to handle a missing
     * context, missing containers or missing network data.
     */
    interface Presenter extends IBasePresenter {

        /**
         * @param context context object
         */
        void start(@Nullable Context context);

        boolean isAdReady();

        void loadAd();

        void refresh();

        /**
         * 组装数据
         */
        @NotNull FoldListData buildFoldData(@Nullable MediatedInfo.NetworkDebuggerInfo debuggerInfo,
                                            @Nullable MediatedInfo.NetworkStatus networkStatus);

        /**
         * 预览广告
         */
        void showAdTest(@Nullable Activity activity, @Nullable android.view.View llAdTestContainer,
                        @Nullable FrameLayout flAdContainer, @Nullable MediatedInfo.NetworkDebuggerInfo debuggerInfo,
                        @Nullable MediatedInfo.NetworkStatus networkStatus);

    }

    interface View extends IBaseView {

        /**
         * @param msg message
         */
        void showMessage(@NotNull String msg);

        /**
         * 显示结果
         */
        void showLoadAdResult(@NotNull LoadAdBean loadAdBean);

    }

}
