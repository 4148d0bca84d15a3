/*
 * Fills the ad source detail view from a clicked fold item and forwards ad load status changes to
 * a listener set from outside. showAdSourceDetail first passes the item's placement data to
 * applyPlcData, then works on the presenter's plcData: it marks which ad source is selected and
 * builds one three-row section for the view. onAdLoadStatusChanged only relays to the callback
 * stored by setCallback, and release clears that callback.
 */
package com.anythink.debug.contract.onlineplc.presenter

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.debug.R
import com.anythink.debug.bean.AdLoadStatus
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.FoldTitleExtraInfo
import com.anythink.debug.bean.FoldTitleType
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.bean.adFormatToDisplayName
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.manager.DebuggerAdHelper
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.getSdkString

class OnlineAdAdSourceDebugPresenter(
    private val view: OnlineAdPlcContract.AdSourceDebugView,
    model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugAdSourcePresenter {

    /**
     * Stays null until setCallback runs. Each later setCallback replaces it, and release sets it
     * back to null.
     */
    private var callback: ((atAdInfo: ATAdInfo?, adLoadStatus: AdLoadStatus) -> Unit)? = null

    /**
     * Dropping the callback makes later onAdLoadStatusChanged calls no-ops and stops holding the
     * listener.
     */
    override fun release() {
        callback = null
    }

    /**
     * With a null foldItem, every row value and header field falls back to an empty string. A
     * source then stays selected only if its own id compares equal to null.
     */
    override fun showAdSourceDetail(activity: Activity?, foldItem: FoldItem?) {
        val adSourceData = foldItem?.adSourceData
        val plcData: OnlinePlcInfo.PlcData? = foldItem?.plcViewData?.plcData
        // This comes before the reads of this.plcData below, which use the presenter's property
        // rather than the local plcData.
        applyPlcData(plcData)

        // Only the ad source of the clicked item stays selected
        this.plcData?.adSources?.forEach { sourceData ->
            sourceData.isSelected = adSourceData?.id == sourceData.id
        }

        DebugLog.d(DebugLog.ONLINE_TAG, "getDebugAdSourceData() >>> plcData?.adSources size: ${this.plcData?.adSources?.size}")

        // The format comes from the placement, not the ad source. It is empty when plcData or its
        // format is null.
        var formatValue: String? = null
        this.plcData?.format?.let {
            formatValue = it.adFormatToDisplayName()
        }
        // The THREE_ELEMENT header shows the source name and id, for example id 123 shown as
        // "123". The rows are format, network and bid type, in that order.
        val adSourceInfoData = FoldListData(
            sectionTitle = getSdkString(R.string.anythink_debug_ol_ad_source_info),
            foldItems = listOf(
                FoldItem(title = getSdkString(R.string.anythink_debug_ol_format), value = formatValue?:""),
                FoldItem(title = getSdkString(R.string.anythink_debug_ol_network), value = adSourceData?.networkName ?:""),
                FoldItem(title = getSdkString(R.string.anythink_debug_ol_bid_type), value = adSourceData?.bidType?.displayName ?:""),
            ),
            titleType = FoldTitleType.THREE_ELEMENT,
            titleExtraInfo = FoldTitleExtraInfo(
                debugName = adSourceData?.name?:"",
                debugTitle = adSourceData?.id?.toString()?:"",
            ),
        )
        view.showFoldDetail(adSourceInfoData)
    }

    /**
     * A status that arrives before setCallback or after release is dropped.
     */
    override fun onAdLoadStatusChanged(adInfo: ATAdInfo?, loadStatus: AdLoadStatus) {
        callback?.let { it(adInfo, loadStatus) }
    }

    fun setCallback(callback: ((atAdInfo: ATAdInfo?, adLoadStatus: AdLoadStatus) -> Unit)) {
        this.callback = callback
    }
}
