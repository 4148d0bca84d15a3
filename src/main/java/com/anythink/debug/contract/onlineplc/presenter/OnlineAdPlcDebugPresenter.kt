/*
 * Drives the online placement debug screen: it loads a placement's waterfall groups, lets the user
 * pick a group and segment, requests that segment's ad sources and keeps each source's load status
 * in step with live ad events. showPlcInfo starts the flow by storing the placement, registering
 * the ad source update listener and loading the placement, then auto-selects the first group and
 * segment and calls loadPlcAdSources. Model results reach the view through
 * DebugTaskManager.postToMainThread. Load events arrive through OnlineAdPresenterTranslate and
 * splash impressions through DebuggerAdHelper, and both feed onAdLoadStatusChanged; release
 * detaches these callbacks.
 */
package com.anythink.debug.contract.onlineplc.presenter

import android.content.Context
import android.view.View
import com.anythink.core.api.ATAdInfo
import com.anythink.debug.R
import com.anythink.debug.bean.AdFormat
import com.anythink.debug.bean.AdLoadStatus
import com.anythink.debug.bean.DebuggerError
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.bean.stringToAdFormat
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.dialog.DebugDialogManager
import com.anythink.debug.manager.AdInterface
import com.anythink.debug.manager.DebugTaskManager
import com.anythink.debug.manager.DebuggerAdHelper
import com.anythink.debug.util.DebugToastUtil
import com.anythink.debug.util.getSdkString
import org.json.JSONObject

class OnlineAdPlcDebugPresenter(
    private val view: OnlineAdPlcContract.PlcDebugView,
    private val model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcPresenter {

    /**
     * 标记当前是否正在请求广告源
     */
    private var isRequestingAdSource = false

    // ============ IDebugPlcPresenter ============

    override fun release() {
        // 清理 DebuggerAdHelper 的回调
        debuggerAdHelper.setAdUpdateListener(null)
        // Clearing the update listener, the impression callbacks and the translate callback stops
        // any later ad event from reaching this presenter or its view.
        debuggerAdHelper.clearImpressCallbacks()

        // 清理 OnlineAdPresenterTranslate 的回调
        OnlineAdPresenterTranslate.setCallback(null)
    }

    override fun onFoldItemClick(context: Context, anchorView: View?, item: FoldItem?, foldListData: FoldListData) {
        val plcViewData = item?.plcViewData
        val placeGroupList = plcViewData?.wfGroups
        // Nothing happens unless the clicked item carries placement view data with at least one
        // waterfall group, because the popup lists those groups.
        if (plcViewData == null || placeGroupList.isNullOrEmpty()) return

        // 请求广告源期间禁止再次点击
        if (isRequestingAdSource) {
            // A new selection is refused while a segment request is in flight; only the model's
            // success or error callback in loadPlcAdSources resets the flag.
            DebugToastUtil.showToast(getSdkString(R.string.anythink_debug_ol_ad_source_requesting))
            return
        }

        // Without an anchor view no popup is shown. Ad sources are reloaded and the detail redrawn
        // only when selectPlaceGroup returns true for the picked group.
        anchorView?.let {
            DebugDialogManager.showPlaceGroupPopup(context, it,
                placeGroupDataList = placeGroupList,
                clickCallback = { placeGroupData ->
                    if (plcViewData.selectPlaceGroup(placeGroupData)) {
                        // 加载开发者点击的广告源
                        plcViewData.plcData?.let { plcData ->
                            loadPlcAdSources(context, plcData, plcViewData.tgId, plcViewData.segId)
                        }

                        view.showFoldItemDetail(foldListData)
                    }
                })
        }
    }

    /**
     * Requests the ad sources of one group and segment, then marks each returned source as loaded
     * or idle by whether the ad source helper reports it valid.
     */
    override fun loadPlcAdSources(context: Context, plcData: OnlinePlcInfo.PlcData, tgId: Int, segId: Int) {
        isRequestingAdSource = true

        // 通知 view 刷新
        DebugTaskManager.postToMainThread({
            // The refresh is posted right after the flag is set, so the view redraws while the
            // request is pending.
            view.refresh()
        })

        // On success the translate callback is installed before the statuses are computed, so
        // later load events are routed into onAdLoadStatusChanged.
        model.requestPlcDataByJson(context, plcData, buildSegmentJson(tgId, segId),
            callback = { foldListDataList: List<FoldListData> ->

                OnlineAdPresenterTranslate.setCallback { adInfo: ATAdInfo?, loadStatus: AdLoadStatus ->
                    onAdLoadStatusChanged(adInfo, loadStatus)
                }

                foldListDataList.forEach { foldListData ->
                    foldListData.foldItems.forEach { foldItem ->
                        foldItem.plcViewData?.plcData?.adSources?.forEach {
                            // Sources the helper treats as valid are shown as LOAD_SUCCEED without
                            // reloading. The splash check uses the format of the requested
                            // placement, not that of each nested item.
                            if (getAdSourceHelper().isAdSourceValid(it.id.toString())) {
                                it.loadStatus = AdLoadStatus.LOAD_SUCCEED

                                // 开屏广告需要监听展示回调
                                if (plcData.format == AdFormat.SPLASH) {
                                    // When this callback fires, the source is marked IMPRESSED.
                                    // The status resolved from the ad info is then passed back
                                    // through onAdLoadStatusChanged.
                                    debuggerAdHelper.registerImpressCallback(it.id.toString(), object : AdInterface.IAdImpressCallback {
                                        override fun onAdImpress(adInfo: ATAdInfo?) {
                                            // 广告源展示后，更新广告源的状态为已展示
                                            updateAdLoadStatus(AdLoadStatus.IMPRESSED, adInfo)
                                            onAdLoadStatusChanged(adInfo, resolveLoadStatus(adInfo))
                                        }

                                    })
                                }
                            } else {
                                it.loadStatus = AdLoadStatus.IDLE
                            }

                        }
                    }
                }

                isRequestingAdSource = false

                DebugTaskManager.postToMainThread({ view.showFoldList(foldListDataList) })
            },
            errorCallback = { error ->
                isRequestingAdSource = false
                DebugTaskManager.postToMainThread({ view.onError(error) })
            }
        )
    }

    override fun showPlcInfo(context: Context, plcViewData: OnlinePlcInfo.PlcViewData?) {
        val plcData = plcViewData?.plcData
        if (plcData == null) {
            // This is called directly, unlike the model callbacks below, which post to the main
            // thread.
            view.onError(DebuggerError.Error(context.getString(R.string.anythink_debug_ol_place_info_empty)))
            return
        }

        // 保存当前 PLC 数据
        applyPlcData(plcData)

        // 注册广告源更新监听
        registerAdSourceListener()

        // The first group and its first segment are marked selected before loading. A group
        // without segments loads with segment id 0. If the first item has no groups, no ad sources
        // are requested, but the detail is still shown.
        model.loadPlcData(context, plcData,
            callback = { foldListData ->
                foldListData.foldItems.getOrNull(0)?.plcViewData?.wfGroups?.firstOrNull()?.let { placeGroupData ->
                    placeGroupData.isSelected = true
                    val segment = placeGroupData.segments?.getOrNull(0)
                    segment?.isSelected = true

                    // 默认选中第一个分组及其第一个分段，并加载广告源
                    loadPlcAdSources(
                        context,
                        plcData,
                        placeGroupData.tgId,
                        segment?.id ?: 0
                    )
                }

                DebugTaskManager.postToMainThread({ view.showPlcDetail(foldListData) })
            },
            errorCallback = { error ->
                DebugTaskManager.postToMainThread({ view.onError(error) })
            }
        )
    }

    override fun onAdLoadStatusChanged(atAdInfo: ATAdInfo?, loadStatus: AdLoadStatus) {
        // 更新当前广告源的状态
        plcData?.let { plcData ->
            plcData.adSources?.firstOrNull { it.id == atAdInfo?.adsourceId?.toInt() }?.let {
                // Only the stored source whose id equals the event's ad source id, parsed as Int,
                // is updated. The helper receives the changed source, and its pending updates are
                // cleared.
                it.loadStatus = loadStatus
                debuggerAdHelper.updateAdSourceInfo(it)
                debuggerAdHelper.clearAdSourceInfoUpdates()
            }
        }

        // 开屏广告加载成功需要注册展示回调
        val adFormat = atAdInfo?.format?.stringToAdFormat()

        // A splash LOAD_SUCCEED event registers an impression callback keyed by the ad source id
        // string. Other formats register nothing here.
        if (adFormat == AdFormat.SPLASH) {
            val adSourceId = atAdInfo?.adsourceId

            if (adSourceId != null) {
                when (loadStatus) {
                    AdLoadStatus.LOAD_SUCCEED -> {
                        debuggerAdHelper.registerImpressCallback(adSourceId, object : AdInterface.IAdImpressCallback {
                            override fun onAdImpress(adInfo: ATAdInfo?) {
                                // 展示后将开屏广告源的状态更新为已展示
                                updateAdLoadStatus(AdLoadStatus.IMPRESSED, adInfo)
                                // This re-enters the method with the resolved status, so the
                                // stored source and the helper are updated again after the
                                // impression.
                                onAdLoadStatusChanged(adInfo, resolveLoadStatus(adInfo))
                            }
                        })
                    }

                    AdLoadStatus.IMPRESSED -> {
                        debuggerAdHelper.hasImpressCallback(adSourceId)
                    }

                    else -> {}
                }
            }
        }
    }

    // ============ Private ============

    private fun buildSegmentJson(tgId: Int, segId: Int): JSONObject {
        // For example, tgId 3 and segId 7 give {"t_g_id":3,"seg_id":7}.
        val json = JSONObject()
        json.put("t_g_id", tgId)
        json.put("seg_id", segId)
        return json
    }

    private fun registerAdSourceListener() {
        // Each update list the helper reports goes straight to view.showAdSourceList, without
        // posting to the main thread.
        debuggerAdHelper.setAdUpdateListener(object : AdInterface.IAdSourceInfoUpdateListener {
            override fun onAdSourceInfoUpdate(adSourceInfoList: List<OnlinePlcInfo.AdSourceData>) {
                // 更新广告源状态，处理 UI 刷新
                view.showAdSourceList(adSourceInfoList)
            }
        })
    }
}
