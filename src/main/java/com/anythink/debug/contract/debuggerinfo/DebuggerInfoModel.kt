/*
 * Builds per-ad-format test item lists for one mediated network from a bundled JSON asset.
 * queryFoldList records the network status, then on a background thread reads the asset chosen by
 * device region. It narrows that asset to the SDK flavor's firm table and the network's firm id,
 * and turns each ad format key into a FoldListData whose items are that format's test entries. The
 * finished list is posted back to the main thread through the callback.
 */
package com.anythink.debug.contract.debuggerinfo

import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.manager.DebugTaskManager
import com.anythink.debug.util.DebugDeviceUtils
import com.anythink.debug.util.DebugFileUtil
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.isCnSdk
import org.json.JSONObject

/**
 * ================================================
 * 描述: 解析本地json获取测试工具信息
 * ================================================
 */
internal class DebuggerInfoModel : DebuggerInfoContract.Model {

    /**
     * Set by queryFoldList before the background read, because readNetworkStatusJson and
     * buildFoldItems read it there.
     */
    private var networkStatus: MediatedInfo.NetworkStatus? = null

    companion object {
        private const val TAG = "DebuggerInfoModel"

        private const val DEBUG_DATA_FILE_NAME_PATH = "network_debug_data.json"

        private const val DEBUG_DATA_FILE_NAME_PATH_EN = "network_debug_data_en.json"

        //中国渠道的firmid对应的测试项
        private const val CHINA_FIRMID_DATA_KEY = "china_firmid_data"

        //非中国渠道的firmid对应的测试项
        private const val NONCHINA_FIRMID_DATA_KEY = "nonchina_firmid_data"
    }


    override fun queryFoldList(networkStatus: MediatedInfo.NetworkStatus?, callback: (List<FoldListData>) -> Unit) {
        this.networkStatus = networkStatus
        DebugTaskManager.executeOffMainThread({
            val foldListDataList = mutableListOf<FoldListData>()
            try {
                val debugDataFilePath = if (DebugDeviceUtils.isCnDevice()) DEBUG_DATA_FILE_NAME_PATH else DEBUG_DATA_FILE_NAME_PATH_EN
                // A null result, from a missing asset or a null network status, leaves the list
                // empty, so the callback still receives an empty list.
                val dataJsonObj = readNetworkStatusJson(debugDataFilePath)


                //遍历dataJsonObj
                dataJsonObj?.run {
                    val adFormatIterator = keys()
                    while (adFormatIterator.hasNext()) {
                        val adFormatName = adFormatIterator.next()
                        val valueJsonObj = getJSONObject(adFormatName)
                        val foldListData = createFoldListData(adFormatName, valueJsonObj)
                        foldListDataList.add(foldListData)
                    }
                }

                DebugTaskManager.postToMainThread({
                    callback(foldListDataList)
                })
            } catch (e: Exception) {
                DebugLog.printErrStackTrace(TAG, e)
            }
        })
    }

    private fun createFoldListData(adFormatName: String, valueJsonObj: JSONObject): FoldListData {
        return FoldListData(
            adFormatName,
            buildFoldItems(adFormatName, valueJsonObj)
        )
    }

    private fun readNetworkStatusJson(debugDataFilePath: String): JSONObject? {
        val jsonObjData = DebugFileUtil.readJsonAsset(debugDataFilePath)
        jsonObjData?.run {
            val firmIdData = getJSONObject(if (isCnSdk()) CHINA_FIRMID_DATA_KEY else NONCHINA_FIRMID_DATA_KEY)
            networkStatus?.run {
                // The firm id is looked up as a string key, so networkFirmId 8 selects "8"; the
                // remaining keys of that object are ad formats.
                val curFirmIdData = firmIdData.getJSONObject(networkFirmId.toString())
                // "name" is dropped so that it is not iterated as an ad format.
                curFirmIdData.remove("name")
                return curFirmIdData
            }
        }
        return null
    }

    private fun buildFoldItems(adFormatName: String, valueJsonObj: JSONObject): List<FoldItem> {
        val foldItemList = mutableListOf<FoldItem>()
        val keys = valueJsonObj.keys()
        while (keys.hasNext()) {
            val testItem = keys.next()
            // Each value must be an int: "load": 1 under "banner" gives an item titled "load" with
            // NetworkDebuggerInfo("banner", "load", 1).
            foldItemList.add(FoldItem(title = testItem, itemType = FoldItemType.DEBUGGER_INFO, networkStatus = networkStatus, networkDebuggerInfo = MediatedInfo.NetworkDebuggerInfo(adFormatName, testItem, valueJsonObj.getInt(testItem))))
        }
        return foldItemList
    }

}
