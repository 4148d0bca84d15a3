/*
 * Groups the presenter, model and view interfaces for the debugger info fold list. In the flow
 * these interfaces set up, requestFoldData takes an optional network status, queryFoldList returns
 * the list through a callback, and showFoldList renders it.
 */
package com.anythink.debug.contract.debuggerinfo;

import com.anythink.debug.bean.FoldListData;
import com.anythink.debug.bean.MediatedInfo;
import com.anythink.debug.contract.base.IBaseModel;
import com.anythink.debug.contract.base.IBasePresenter;
import com.anythink.debug.contract.base.IBaseView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DebuggerInfoContract {

    interface Presenter extends IBasePresenter {
        void requestFoldData(@Nullable MediatedInfo.NetworkStatus networkStatus);
    }

    interface Model extends IBaseModel {
        /**
         * The callback is a Kotlin Function1 returning Unit, so Java implementations must return
         * Unit.INSTANCE.
         */
        void queryFoldList(@Nullable MediatedInfo.NetworkStatus networkStatus, @NotNull Function1<? super List<FoldListData>, Unit> callback);
    }

    interface View extends IBaseView{
        void showFoldList(@NotNull List<FoldListData> foldListDataList);

    }
}
