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

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001:\u0003\u0002\u0003\u0004\u00a8\u0006\u0005", d2 = {"Lcom/anythink/debug/contract/sourcetest/SourceTestContract;", "", "Model", "Presenter", "View", "package_module_plugin_sdk_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface SourceTestContract {

    @Metadata(bv = {}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010$\n\u0002\u0010\0\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&J\u001e\u0010\b\u001a\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u00062\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a8\u0006\t", d2 = {"Lcom/anythink/debug/contract/sourcetest/SourceTestContract$Model;", "Lcom/anythink/debug/contract/base/IBaseModel;", "Lcom/anythink/debug/bean/AdFormat;", "adFormat", "", "b", "", "", "a", "package_module_plugin_sdk_release"}, k = 1, mv = {1, 7, 1})
    interface Model extends IBaseModel {

        /**
         * 加载广告展示的相关信息
         *
         * @param adFormat 广告形式
         */
        @Nullable
        Map<String, Object> loadDebugInfo(@NotNull AdFormat adFormat);

        /**
         * 组装标题
         */
        @NotNull String buildTitle(@NotNull AdFormat adFormat);

    }

    @Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&J\b\u0010\u0005\u001a\u00020\u0004H&J\u0012\u0010\b\u001a\u00020\u00022\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006H&J\b\u0010\b\u001a\u00020\u0002H&J\u001c\u0010\b\u001a\u00020\r2\b\u0010\n\u001a\u0004\u0018\u00010\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000bH&J:\u0010\b\u001a\u00020\u00022\b\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u00122\b\u0010\n\u001a\u0004\u0018\u00010\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000bH&\u00a8\u0006\u0014", d2 = {"Lcom/anythink/debug/contract/sourcetest/SourceTestContract$Presenter;", "Lcom/anythink/debug/contract/base/IBasePresenter;", "Lkotlin/m2;", "d", "", "c", "Landroid/content/Context;", "context", "a", "Lcom/anythink/debug/bean/MediatedInfo$NetworkDebuggerInfo;", "debuggerInfo", "Lcom/anythink/debug/bean/MediatedInfo$NetworkStatus;", "networkStatus", "Lcom/anythink/debug/bean/FoldListData;", "Landroid/app/Activity;", "activity", "Landroid/view/View;", "llAdTestContainer", "Landroid/widget/FrameLayout;", "flAdContainer", "package_module_plugin_sdk_release"}, k = 1, mv = {1, 7, 1})
    interface Presenter extends IBasePresenter {

        /**
         * @param context context object
         */
        void start(@Nullable Context context);

        boolean isLoading();

        void onNetworkReady();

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

    @Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006H&\u00a8\u0006\b", d2 = {"Lcom/anythink/debug/contract/sourcetest/SourceTestContract$View;", "Lcom/anythink/debug/contract/base/IBaseView;", "", "msg", "Lkotlin/m2;", "a", "Lcom/anythink/debug/bean/LoadAdBean;", "loadAdBean", "package_module_plugin_sdk_release"}, k = 1, mv = {1, 7, 1})
    interface View extends IBaseView {

        /**
         * @param msg message
         */
        void showMessage(@NotNull String msg);

        /**
         * 显示结果
         */
        void showLoadAdResult(@NotNull LoadAdBean loadAdBean);

        @Metadata(k = 3, mv = {1, 7, 1}, xi = 48)
        final class DefaultImpls {

            @Nullable
            public static DebuggerShareBean getShareBean(@NotNull View view) {
                return IBaseView.DefaultImpls.getShareBean(view);
            }

        }

    }

}
