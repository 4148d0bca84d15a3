/*
 * Declares the view, presenter and model contracts for a debugging screen that lists online
 * placements, shows a placement's ad sources and test-loads ads. Model methods report
 * asynchronously through a success callback carrying FoldListData and an error callback carrying
 * DebuggerError.Error. Views receive results through showFoldList and failures through onError.
 * The three screen-specific presenters all extend the shared Presenter, so each implementation
 * must also supply its loading, cache, release and context methods.
 */
package com.anythink.debug.contract.onlineplc

import android.app.Activity
import android.content.Context

import com.anythink.debug.bean.DebuggerError
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.contract.base.IBaseModel
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.base.IBaseView

import org.json.JSONObject

interface OnlineAdPlcContract {
    /**
     * view部分
     */
    interface View: IBaseView {
        fun showFoldList(foldListDataList: List<FoldListData>)

        /**
         * The empty default body lets a view ignore messages without overriding this.
         */
        fun showMessage(msg: String) {}

        fun onError(error: DebuggerError.Error)
    }

    /**
     * Extends View, so an implementer must also provide showFoldList and onError.
     */
    interface PlcDebugView: View {
        fun showAdSourceList(adSourceDataList: List<OnlinePlcInfo.AdSourceData>)

        fun showFoldItemDetail(foldListData: FoldListData)

        fun showPlcDetail(foldListData: FoldListData)

        fun refresh()
    }

    interface AdSourceDebugView: View {
        fun showLoadAdResult(loadAdBean: LoadAdBean)

        fun showFoldDetail(foldListData: FoldListData)
    }

    interface IDebugPlcPresenter: Presenter {

        fun loadPlcAdSources(context: Context, plcData: OnlinePlcInfo.PlcData, tgId: Int, segmentId: Int)

        fun onFoldItemClick(context: Context,view:android.view.View?, foldItem: FoldItem?, foldListData: FoldListData)

        fun showPlcInfo(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?)
    }

    interface IDebugAdSourcePresenter: Presenter {

        fun showAdSourceDetail(activity: Activity?, foldItem: FoldItem?)
    }

    interface IDebugPlcListPresenter : Presenter {

        /**
         * 加载Plc的列表
         */
        fun loadPlcList(context: Context)
    }

    interface Model : IBaseModel {
        /**
         * Success delivers a single FoldListData, unlike requestPlcDataByJson and loadPlcList,
         * which deliver lists.
         */
        fun loadPlcData(context: Context, plcData: OnlinePlcInfo.PlcData, callback: (FoldListData) -> Unit,
                        errorCallback: (DebuggerError.Error) -> Unit)

        fun requestPlcDataByJson(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            wfJsonObj: JSONObject,
            callback: (List<FoldListData>) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )

        fun loadPlcList(context: Context,
                        callback: (List<FoldListData>) -> Unit,
                        errorCallback: (DebuggerError.Error) -> Unit)

        /**
         * Both the argument and the result are nullable, so callers must handle a null parameter
         * map.
         */
        fun buildRequestParams(plcData: OnlinePlcInfo.PlcData?):Map<String, Any>?
    }

    /**
     * Present部分
     */
    interface Presenter : IBasePresenter {
        fun loadPlcData()

        fun loadAdSourceData()

        fun clearCache()

        fun startLoadAd(loadAdBean: LoadAdBean)

        fun release()

        /**
         * The nullable parameter allows a null context to be passed.
         */
        fun attachContext(context: Context?)

        fun isAdSourceValid(adSourceId: String): Boolean

        fun isLoading(): Boolean
    }
}
