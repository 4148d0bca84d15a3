/*
 * Turns placement data that the SDK bridge returns asynchronously into fold-list sections for the
 * online placement debug screens. loadPlcList fetches the app-wide placement config and builds an
 * app-info section plus one entry per ad format. loadPlcData fetches a placement's group strategy
 * and builds A/B-test and segment entries. requestPlcDataByJson fetches a placement strategy,
 * writes it and the parsed ad sources onto the caller's PlcData, and splits the sources into
 * bidding and waterfall sections. buildRequestParams reads that stored strategy, so it adds the
 * strategy only after requestPlcDataByJson has succeeded for the same PlcData object.
 */
package com.anythink.debug.contract.onlineplc

import android.content.Context
import com.anythink.core.debugger.api.DebuggerAdSourceInfo
import com.anythink.core.debugger.api.DebuggerPlacementInfo
import com.anythink.core.debugger.api.IOnlinePlcCfgGetter
import com.anythink.debug.DebuggerConst
import com.anythink.debug.R
import com.anythink.debug.bean.AdBidType
import com.anythink.debug.bean.AdFormat
import com.anythink.debug.bean.DebugAdProxy
import com.anythink.debug.bean.DebugPopWindowData
import com.anythink.debug.bean.DebuggerError
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldItemViewData
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.FoldTitleExtraInfo
import com.anythink.debug.bean.FoldTitleType
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.bean.adFormatToDisplayName
import com.anythink.debug.bean.indexToAdFormat
import com.anythink.debug.bean.indexToPlcType
import com.anythink.debug.manager.DebugNetworkManager
import com.anythink.debug.manager.DebugSdkBridge
import com.anythink.debug.util.DebugDeviceUtils
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.DebugReflectUtils
import com.anythink.debug.util.getSdkString
import com.anythink.debug.util.removeUaPrefix
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state of its own. Each public method returns its results only through the passed
 * lambdas, called from inside the bridge's callbacks, with no thread switch in this class.
 */
class OnlineAdPlcModel : OnlineAdPlcContract.Model {

    override fun loadPlcList(
        context: Context,
        callback: (List<FoldListData>) -> Unit,
        errorCallback: (DebuggerError.Error) -> Unit
    ) {
        // The whole list is built inside the bridge callback, so the caller's callback fires only
        // once the config has arrived.
        DebugSdkBridge.requestPlacementConfig(context, object : IOnlinePlcCfgGetter {
            override fun onOnlinePlcCfgCallback(info: DebuggerPlacementInfo?) {
                // A null info returns without calling either callback or errorCallback, so the
                // caller gets no signal at all for this request.
                val placementConfig = info ?: return

                val foldListData = mutableListOf<FoldListData>()
                // Read once and shared by the version item and the header extras below. A null
                // versionName shows as an empty string.
                val sdkInfo = DebugSdkBridge.getSdkInfo()

                // The header extras carry the device id and the app id, and each falls back to an
                // empty string when absent.
                foldListData.add(
                    FoldListData(
                        getSdkString(R.string.anythink_debug_app_info),
                        listOf(
                            // App Package Name
                            FoldItem(
                                getSdkString(R.string.anythink_debug_app_package_name),
                                DebugDeviceUtils.getPackageName(context)
                            ),
                            // SDK Version Name
                            FoldItem(
                                getSdkString(R.string.anythink_debug_sdk_version_name),
                                sdkInfo.versionName?.removeUaPrefix() ?: ""
                            )
                        ),
                        titleType = FoldTitleType.THREE_ELEMENT,
                        titleExtraInfo = FoldTitleExtraInfo(
                            DebugDeviceUtils.getDeviceId(context) ?: "",
                            sdkInfo.appId.orEmpty()
                        )
                    )
                )

                // Parsed once and filtered per format below, so each placement lands under the
                // entry matching its format.
                val plcList = parsePlacements(placementConfig)
                // Always six entries in this fixed order. A format with no placements still gets
                // an entry with an empty list, and a placement whose format is none of these six
                // appears in no entry.
                foldListData.add(
                    FoldListData(
                        getSdkString(R.string.anythink_debug_ol_place_config),
                        listOf(
                            buildPlcListItem(
                                plcList,
                                AdFormat.NATIVE
                            ),
                            buildPlcListItem(
                                plcList,
                                AdFormat.BANNER
                            ),
                            buildPlcListItem(
                                plcList,
                                AdFormat.INTERSTITIAL
                            ),
                            buildPlcListItem(
                                plcList,
                                AdFormat.SPLASH
                            ),
                            buildPlcListItem(
                                plcList,
                                AdFormat.REWARD_VIDEO
                            ),
                            buildPlcListItem(
                                plcList,
                                AdFormat.MEDIA_VIDEO
                            )
                        ),
                        titleType = FoldTitleType.THREE_ELEMENT
                    ),
                )

                callback(foldListData)
            }

            // A null error message becomes an empty string, so errorCallback always receives a
            // non-null message.
            override fun onOnlinePlcCfgError(errMsg: String?) {
                errorCallback(DebuggerError.Error(errMsg.orEmpty()))
            }

        })
    }

    /**
     * wfJsonObj is handed unchanged to the bridge together with the placement id, and this model
     * never reads it.
     */
    override fun requestPlcDataByJson(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        wfJsonObj: JSONObject,
        callback: (List<FoldListData>) -> Unit,
        errorCallback: (DebuggerError.Error) -> Unit
    ) {
        DebugSdkBridge.requestPlacementStrategy(
            context,
            plcData.id,
            wfJsonObj,
            object : IOnlinePlcCfgGetter {
                override fun onOnlinePlcCfgCallback(info: DebuggerPlacementInfo?) {
                    // As in loadPlcList, a null info ends the request without invoking either
                    // callback.
                    val placementInfo = info ?: return
                    // apply changes the caller's own plcData rather than a copy, so targetPlcData
                    // is the same object. That is how buildRequestParams later finds
                    // placementStrategy on it.
                    val targetPlcData = plcData.apply {
                        placementStrategy = placementInfo.onlinePlacementStrategy
                    }
                    // The collected sources are also stored on plcData, so other holders of the
                    // same object see them after this call.
                    val adSourceList = collectAdSources(targetPlcData, placementInfo)
                    targetPlcData.adSources = adSourceList

                    val adSourceFoldList = mutableListOf<FoldListData>()
                    // The bidding section keeps both C2S and S2S sources, in the order
                    // collectAdSources appended them.
                    adSourceFoldList.add(
                        FoldListData(
                            getSdkString(R.string.anythink_debug_ol_ad_bidding),
                            buildAdSourceItems(
                                targetPlcData,
                                adSourceList,
                                listOf(AdBidType.C2S, AdBidType.S2S)
                            ),
                            titleType = FoldTitleType.FOUR_ELEMENT,
                            titleExtraInfo = FoldTitleExtraInfo(
                                debugSwitchText = getSdkString(R.string.anythink_debug_ol_ad_debug_switch),
                                priceText = getSdkString(R.string.anythink_debug_ol_ad_price),
                                priceIconResId = R.drawable.anythink_debug_icon_arrow
                            )
                        )
                    )
                    // The waterfall section takes only WF sources from the same list, so no source
                    // appears in both sections.
                    adSourceFoldList.add(
                        FoldListData(
                            getSdkString(R.string.anythink_debug_ol_ad_waterfall),
                            buildAdSourceItems(
                                targetPlcData,
                                adSourceList,
                                listOf(AdBidType.WF)
                            ),
                            titleType = FoldTitleType.FOUR_ELEMENT,
                            titleExtraInfo = FoldTitleExtraInfo(
                                debugSwitchText = getSdkString(R.string.anythink_debug_ol_ad_debug_switch),
                                priceText = getSdkString(R.string.anythink_debug_ol_ad_price),
                                priceIconResId = R.drawable.anythink_debug_icon_arrow
                            )
                        )
                    )

                    callback.invoke(adSourceFoldList)
                }

                override fun onOnlinePlcCfgError(errMsg: String?) {
                    errorCallback.invoke(DebuggerError.Error(errMsg.orEmpty()))
                }
            }
        )
    }

    override fun loadPlcData(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        callback: (FoldListData) -> Unit,
        errorCallback: (DebuggerError.Error) -> Unit
    ) {
        // Fetches the group strategy for one placement by its id. The result is a single section,
        // not a list.
        DebugSdkBridge.requestPlacementGroupInfo(
            context,
            plcData.id,
            object : IOnlinePlcCfgGetter {
                override fun onOnlinePlcCfgCallback(info: DebuggerPlacementInfo?) {
                    val placementInfo = info ?: return
                    // Parsing also stores any nw_tips object through DebugNetworkManager as a side
                    // effect, before the items are built.
                    val wfGroups = parseWfGroups(placementInfo)

                    // Both entries share the same plcData and wfGroups list and differ only in
                    // segmentData: false for the A/B-test view, true for the segment view.
                    val categories = listOf(
                        FoldItem(
                            title = getSdkString(R.string.anythink_debug_ol_place_ab_test),
                            itemType = FoldItemType.PLACE_GROUP_INFO,
                            viewData = FoldItemViewData(
                                trailingIconResId = R.drawable.anythink_debug_icon_arrow
                            ),
                            plcViewData = OnlinePlcInfo.PlcViewData(
                                plcData,
                                wfGroups = wfGroups,
                                segmentData = false
                            )
                        ),
                        FoldItem(
                            title = getSdkString(R.string.anythink_debug_ol_place_segment),
                            itemType = FoldItemType.PLACE_GROUP_INFO,
                            viewData = FoldItemViewData(
                                trailingIconResId = R.drawable.anythink_debug_icon_arrow
                            ),
                            plcViewData = OnlinePlcInfo.PlcViewData(
                                plcData,
                                wfGroups = wfGroups,
                                segmentData = true
                            )
                        )
                    )

                    // The section header shows the placement name and id taken from the caller's
                    // plcData.
                    callback.invoke(
                        FoldListData(
                            getSdkString(R.string.anythink_debug_ol_place_info),
                            categories,
                            titleType = FoldTitleType.THREE_ELEMENT,
                            titleExtraInfo = FoldTitleExtraInfo(plcData.name, plcData.id)
                        )
                    )
                }

                override fun onOnlinePlcCfgError(errMsg: String?) {
                    errorCallback.invoke(DebuggerError.Error(errMsg.orEmpty()))
                }
            }
        )
    }

    /**
     * Returns null when data is null, when its format is null, or when getSizeParams gives null
     * for that format. Otherwise it returns the size params, with the placement strategy added
     * when one is stored.
     */
    override fun buildRequestParams(data: OnlinePlcInfo.PlcData?): Map<String, Any>? {
        data ?: return null
        val localExtra = data.format?.let {
            DebugAdProxy.getSizeParams(it)
        }
        if (localExtra == null) return null
        // placementStrategy is set only by requestPlcDataByJson, so before that call succeeds the
        // result holds just the size params.
        val placeStrategyObj = data.placementStrategy
        if (placeStrategyObj != null) {
            DebugLog.d(
                DebugLog.ONLINE_TAG,
                "getLoadAdLocalExtra() >>> 广告位id: ${data.id} 广告位策略对象：${placeStrategyObj}"
            )
            // This mutates the map returned by getSizeParams instead of building a new one.
            localExtra.put(DebuggerConst.PLACE_STRATEGY_OBJ_KEY, placeStrategyObj)
        }
        return localExtra
    }

    /**
     * Expects onlinePlacementConfig to be a JSONObject with a "debug_pls" array. Any other shape
     * yields an empty list, and the placement list then shows six empty formats.
     */
    private fun parsePlacements(info: DebuggerPlacementInfo): List<OnlinePlcInfo.PlcData> {
        val plcList = mutableListOf<OnlinePlcInfo.PlcData>()

        val placementConfigObj = info.onlinePlacementConfig as? JSONObject ?: return plcList
        val debugPlsArray = placementConfigObj.optJSONArray("debug_pls") ?: return plcList
        for (i in 0 until debugPlsArray.length()) {
            val plcObj = debugPlsArray.optJSONObject(i)
            // The opt getters give defaults instead of throwing: a missing id or name becomes an
            // empty string, and a missing type or format becomes 0 before conversion.
            val placementId = plcObj.optString("id")
            val placementName = plcObj.optString("name")
            val placementType = plcObj.optInt("type").indexToPlcType()
            val placementFormat = plcObj.optInt("format").indexToAdFormat()

            plcList.add(
                OnlinePlcInfo.PlcData(
                    placementId,
                    placementName,
                    placementType,
                    placementFormat
                )
            )
        }

        return plcList
    }

    /**
     * Reads the "wfs" array from onlinePlaceGroupStrategy into groups with their segments. A
     * missing or non-object strategy yields an empty list, though nw_tips are still checked.
     */
    private fun parseWfGroups(info: DebuggerPlacementInfo): List<DebugPopWindowData.PlaceGroupData> {
        val wfGroups = mutableListOf<DebugPopWindowData.PlaceGroupData>()

        val placementConfigObj = info.onlinePlaceGroupStrategy as? JSONObject
        val wfGroupsArray = placementConfigObj?.optJSONArray("wfs")
        if (wfGroupsArray != null) {
            for (i in 0 until wfGroupsArray.length()) {
                val wfObj = wfGroupsArray.optJSONObject(i)
                // A missing group id defaults to 0 and a missing name to an empty string. The same
                // defaults apply to segment ids and names below.
                val wfId = wfObj.optInt("t_g_id")
                val wfName = wfObj.optString("t_g_name")

                val segments = mutableListOf<OnlinePlcInfo.PlcGroupSegment>()
                val segmentsObj = wfObj.optJSONArray("segs")
                if (segmentsObj != null) {
                    for (j in 0 until segmentsObj.length()) {
                        val segObj = segmentsObj.optJSONObject(j)
                        val segmentId = segObj.optInt("id")
                        val segmentName = segObj.optString("name")
                        segments.add(OnlinePlcInfo.PlcGroupSegment(segmentId, segmentName))
                    }
                }
                // 分群数量大于 1 时，将 id 为 0 的分群移到首位
                if (segments.size > 1) {
                    val first =
                        segments.firstOrNull { it.id == 0 }?.also { segments.remove(it) }
                    if (first != null) {
                        segments.add(0, first)
                    }
                }

                wfGroups.add(DebugPopWindowData.PlaceGroupData(wfId, wfName, segments))
            }
        }

        // Saved whether or not "wfs" was present. It is read from the same object as the groups.
        val nwTipsObj = placementConfigObj?.optJSONObject("nw_tips")
        if (nwTipsObj != null) {
            DebugNetworkManager.saveNwTips(nwTipsObj)
        }

        return wfGroups
    }

    /**
     * The item's plcViewData carries only the placements of this format, and the title comes from
     * the format's display name.
     */
    private fun buildPlcListItem(list: List<OnlinePlcInfo.PlcData>, format: AdFormat): FoldItem {
        return FoldItem(
            title = format.adFormatToDisplayName(),
            itemType = FoldItemType.PLACE_LIST_INFO,
            viewData = FoldItemViewData(
                trailingIconResId = R.drawable.anythink_debug_arrow_right
            ),
            plcViewData = OnlinePlcInfo.PlcViewData(plcListData = list.filter { it.format == format })
        )
    }

    /**
     * Appends the sources from each list string in a fixed order, and that order becomes the
     * display order within the bidding and waterfall sections. Normal, default and online lists
     * are tagged WF. The C2S head-bidding, in-house FB, dynamic and C2S dynamic lists are tagged
     * C2S. The S2S, ADX, direct, open ADX, S2S dynamic and custom in-house lists are tagged S2S.
     */
    private fun collectAdSources(
        plcData: OnlinePlcInfo.PlcData,
        info: DebuggerPlacementInfo
    ): List<OnlinePlcInfo.AdSourceData> {
        val adSourceList = mutableListOf<OnlinePlcInfo.AdSourceData>()
        // Every source is tagged with the placement's format, not a format read from its JSON.
        val placementFormat = plcData.format

        val adSourceInfo = info.debuggerAdSourceInfo
        // Without ad source info, the bidding and waterfall sections are both built empty.
        if (adSourceInfo == null) return adSourceList

        // One try covers every step. An exception that escapes a step stops collection, keeps the
        // sources already appended and skips all later lists.
        try {
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.normalUnitGroupListStr,
                    AdBidType.WF,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.defaultUnitGroupListStr,
                    AdBidType.WF,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.c2sHeadBiddingUnitGroupListStr,
                    AdBidType.C2S,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.s2sHeadBiddingUnitGroupListStr,
                    AdBidType.S2S,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.adxUnitGroupListStr,
                    AdBidType.S2S,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.directlyUnitGroupListStr,
                    AdBidType.S2S,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.adxOpenUnitGroupListStr,
                    AdBidType.S2S,
                    placementFormat
                )
            )

            // The three dynamic-price lists are read through callStringGetter by method name
            // rather than as direct properties. Each is parsed only when non-null and non-empty.
            val dynamicAdSourceListStr = callStringGetter(adSourceInfo, "getDynamicPriceAdSourceListStr")
            if (!dynamicAdSourceListStr.isNullOrEmpty()) {
                adSourceList.addAll(
                    parseAdSourceList(
                        dynamicAdSourceListStr,
                        AdBidType.C2S,
                        placementFormat
                    )
                )
            }
            val c2sDynamicAdSourceListStr = callStringGetter(adSourceInfo, "getC2sDynamicPriceAdSourceListStr")
            if (!c2sDynamicAdSourceListStr.isNullOrEmpty()) {
                adSourceList.addAll(
                    parseAdSourceList(
                        c2sDynamicAdSourceListStr,
                        AdBidType.C2S,
                        placementFormat
                    )
                )
            }
            val s2sDynamicAdSourceListStr = callStringGetter(adSourceInfo, "getS2sDynamicPriceAdSourceListStr")
            if (!s2sDynamicAdSourceListStr.isNullOrEmpty()) {
                adSourceList.addAll(
                    parseAdSourceList(
                        s2sDynamicAdSourceListStr,
                        AdBidType.S2S,
                        placementFormat
                    )
                )
            }

            // The online list is appended after the dynamic lists, so its WF sources follow the
            // normal and default ones in the waterfall section.
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.onlineUnitGroupListStr,
                    AdBidType.WF,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.fbInHouseHeadBiddingUnitGroupListStr,
                    AdBidType.C2S,
                    placementFormat
                )
            )
            adSourceList.addAll(
                parseAdSourceList(
                    adSourceInfo.customInHouseHeadBiddingUnitGroupListStr,
                    AdBidType.S2S,
                    placementFormat
                )
            )
        } catch (e: Exception) {
        }

        return adSourceList
    }

    // 按竞价类型筛选广告源，并生成对应的列表项
    private fun buildAdSourceItems(
        plcData: OnlinePlcInfo.PlcData,
        adSourceList: List<OnlinePlcInfo.AdSourceData>,
        bidTypeList: List<AdBidType>
    ): List<FoldItem> {
        // Filtering keeps the collection order. Each item carries the same plcData so its row can
        // refer back to the placement.
        return adSourceList.filter { bidTypeList.contains(it.bidType) }
            .map { adSource ->
                FoldItem(
                    itemType = FoldItemType.AD_SOURCE_INFO,
                    plcViewData = OnlinePlcInfo.PlcViewData(plcData),
                    adSourceData = adSource
                )
            }
    }

    /**
     * Builds one source from its JSON. Missing ints default to 0, missing strings to an empty
     * string, and the id comes from "unit_id".
     */
    private fun parseAdSource(
        jsonObj: JSONObject,
        bidType: AdBidType,
        format: AdFormat
    ): OnlinePlcInfo.AdSourceData {
        val networkId = jsonObj.optInt("nw_firm_id")
        val unitId = jsonObj.optInt("unit_id")
        val unitName = jsonObj.optString("unit_name")
        val networkName = jsonObj.optString("nw_firm_name")
        // Only waterfall sources take a price, from "ecpm" with 0.0 when absent. Bidding sources
        // always carry 0.0 here.
        val price = if (bidType == AdBidType.WF) {
            jsonObj.optDouble("ecpm", 0.0)
        } else {
            0.0
        }
        val nwInfo = DebugNetworkManager.getNwInfo()
        // Looks up the network info by the network id as a decimal string, then by the locale tag.
        // For example, id 12 on a device where isCn() is true reads nwInfo["12"]["cn"]. Any
        // missing step gives an empty description.
        val nwDesc = nwInfo?.optJSONObject(networkId.toString())?.optString(localeTag()).orEmpty()
        return OnlinePlcInfo.AdSourceData(
            id = unitId,
            name = unitName,
            bidType = bidType,
            format = format,
            networkId = networkId,
            networkName = networkName,
            price = price,
            networkDesc = nwDesc
        )
    }

    /**
     * Parses a JSON array string into sources, all tagged with the given bid type and format.
     * Elements that are not objects are skipped.
     */
    private fun parseAdSourceList(
        listStr: String,
        bidType: AdBidType,
        format: AdFormat
    ): List<OnlinePlcInfo.AdSourceData> {
        val adList = mutableListOf<OnlinePlcInfo.AdSourceData>()

        try {
            // Malformed JSON throws here and is caught below, so a bad string yields an empty list
            // rather than failing the whole collection.
            val adArray = JSONArray(listStr)
            val arrayLen = adArray.length()
            for (i in 0 until arrayLen) {
                val adJson = adArray.optJSONObject(i)
                if (adJson != null) {
                    parseAdSource(adJson, bidType, format)?.apply {
                        adList.add(this)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return adList
    }

    /**
     * Calls a no-argument getter on DebuggerAdSourceInfo by name. If the call throws, including a
     * non-String return failing the cast, the result stays an empty string; a getter returning
     * null gives null. Callers treat both as no list.
     */
    private fun callStringGetter(adSourceInfo: DebuggerAdSourceInfo, methodName: String): String? {
        var result: String? = ""
        try {
            result = DebugReflectUtils.invokeMethod(
                DebuggerAdSourceInfo::class.java,
                methodName,
                adSourceInfo
            ) as String?
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Picks the key used in the network info: "cn" when DebugDeviceUtils.isCn() is true, otherwise
     * "en".
     */
    private fun localeTag(): String {
        return if (DebugDeviceUtils.isCn()) "cn" else "en"
    }
}
