/*
 * Builds the list of ad networks with their consent status by joining an asset JSON file with the
 * current TCF and ATP consent data from DebugUmpSdkManager. loadNetworkConsentInfos reads the
 * asset, maps each top-level key to a vendor protocol and turns every array entry into a
 * NetworkConsentInfo whose state is not yet resolved. getNetworkConsentInfoList then parses the
 * ATP id string once and passes each entry through resolveConsentState, which sets INTEGRATED or
 * MISS. Entries under an unrecognised key are still returned, but with their consent state left
 * unchanged.
 */
package com.anythink.debug.ump

import android.text.TextUtils
import com.anythink.debug.bean.UmpData
import com.anythink.debug.util.DebugFileUtil
import com.anythink.debug.util.DebugLog
import org.json.JSONArray

class DebugUmpVerifyNetwork(private val debugUmpSdkManager: DebugUmpSdkManager) {

    companion object {
        /**
         * UMP Data 数据源文件
         */
        private const val UMP_DATA_ASSET_FILE = "network_debug_ump_data.json"
        /**
         * These keys must match the top-level keys in the asset file; any other key maps to
         * NOT_SUPPORT.
         */
        private const val TCF_VENDOR_KEY = "tcf_vendor"
        private const val ATP_VENDOR_KEY = "atp_vendor"
        private const val NOT_SUPPORT_VENDOR_KEY = "not_support_vendor"
    }

    /**
     * 判断 3PD 的集成状态
     */
    private fun resolveConsentState(
        info: UmpData.NetworkConsentInfo,
        tcfString: String,
        atpConsentIdList: List<Int>
    ): UmpData.NetworkConsentInfo {
        // Mutates the passed info in place and returns that same object, so the caller's list
        // holds the updated entries.
        when (info.vendorProtocol) {
            UmpData.VendorProtocol.TCF -> {
                // 根据 TCF 检测当前 SDK 的集成状态
                val tcfArray = tcfString.toCharArray()
                // Vendor ids start at 1, so with tcfString "0101", vendorId 2 reads index 1 ('1',
                // INTEGRATED). vendorId 5 or 0 falls outside the string, and getOrNull yields
                // null, giving MISS.
                val vendorConsentInfo = tcfArray.getOrNull(info.vendorId - 1)
                info.consentState = if (vendorConsentInfo == '1') {
                    UmpData.ConsentState.INTEGRATED
                } else UmpData.ConsentState.MISS
            }

            UmpData.VendorProtocol.ATP -> {
                // 根据 ATP 规则检测当前 SDK 的集成状态
                info.consentState = if (atpConsentIdList.contains(info.vendorId)) {
                    UmpData.ConsentState.INTEGRATED
                } else UmpData.ConsentState.MISS
            }

            else -> {
                // Nothing to do.
            }
        }

        return info
    }

    /**
     * 解析 VendorProtocol
     */
    private fun parseVendorProtocol(key: String): UmpData.VendorProtocol {

        // The key match is exact and case-sensitive.
        return when (key) {
            TCF_VENDOR_KEY -> UmpData.VendorProtocol.TCF
            ATP_VENDOR_KEY -> UmpData.VendorProtocol.ATP
            else -> UmpData.VendorProtocol.NOT_SUPPORT
        }
    }

    fun getNetworkConsentInfoList(): List<UmpData.NetworkConsentInfo> {
        // The consent strings are read once per call, so every network in the returned list is
        // judged against the same snapshot.
        val tcfString = debugUmpSdkManager.getTcfConsentString()
        val atpIdString = debugUmpSdkManager.getAtpIdString()

        // ATP 字符串以 "~" 分段，第 2 段为以 "." 分隔的 consent id
        val atpConsentIdList = mutableListOf<Int>()
        if (!TextUtils.isEmpty(atpIdString)) {
            try {
                // For "1~35.89.1301", the segments are "1" and "35.89.1301", giving ids 35, 89 and
                // 1301. Trailing empty pieces are dropped, so a final "~" or "." adds no empty id.
                val atpSegments = atpIdString.split("~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (atpSegments.size >= 2) {
                    val consentIdArray =
                        atpSegments[1].split("\\.".toRegex()).dropLastWhile { id -> id.isEmpty() }.toTypedArray()
                    val sbConsentIdArray = StringBuilder()
                    consentIdArray.forEach { id ->
                        atpConsentIdList.add(id.toInt())
                        sbConsentIdArray.append(id)
                        sbConsentIdArray.append(".")
                    }
                    DebugLog.d(
                        DebugUmpVerifyNetwork::class.java.simpleName,
                        "getNetworkConsentInfoList() >>> consentIdArray: %s",
                        sbConsentIdArray
                    )
                }
            } catch (throwable: Throwable) {
                // Ignore.
            }
        }

        val list = mutableListOf<UmpData.NetworkConsentInfo>()

        // The info objects come fresh from the asset on every call, so resolving their state here
        // does not leak between calls.
        val umpNetworkInfoList = loadNetworkConsentInfos()
        umpNetworkInfoList.forEach { info ->
            resolveConsentState(info, tcfString, atpConsentIdList).run {
                list.add(this)
            }
        }

        return list
    }

    /**
     * 根据 VendorProtocol 来解析网络的数据
     */
    private fun parseNetworkConsentInfos(
        firmJsonArray: JSONArray?,
        protocol: UmpData.VendorProtocol
    ): List<UmpData.NetworkConsentInfo> {
        // A null or empty array yields an empty list, so a key with no array value contributes
        // nothing.
        val firmJsonArraySize = firmJsonArray?.length() ?: 0
        if (firmJsonArraySize <= 0) {
            return listOf()
        }
        val infoList = mutableListOf<UmpData.NetworkConsentInfo>()
        for (index in 0 until firmJsonArraySize) {
            val firmJsonObject = firmJsonArray?.getJSONObject(index) ?: continue
            // optInt returns 0 for a missing field. A vendorId of 0 never matches a TCF position
            // and can only match an ATP id of 0.
            val firmId = firmJsonObject.optInt("firm_id")
            val vendorId = firmJsonObject.optInt("vendor_id")
            val displayName = firmJsonObject.optString("google_name", "")
            val vendorName = firmJsonObject.optString("sdk_name")
            infoList.add(
                UmpData.NetworkConsentInfo(firmId, vendorId, protocol, displayName, vendorName)
            )
        }

        return infoList
    }

    /**
     * 把数据集合成 1 个集合后返回。
     *
     * @return 返回网络的集成信息，内部不含有集成状态信息（ Consent 状态未解析）。
     */
    private fun loadNetworkConsentInfos(): List<UmpData.NetworkConsentInfo> {
        val networkConsentList = mutableListOf<UmpData.NetworkConsentInfo>()
        val assetJsonObject = DebugFileUtil.readJsonAsset(UMP_DATA_ASSET_FILE)

        if (assetJsonObject != null) {
            // When the asset cannot be read, the result is an empty list. Entries are appended in
            // the order the JSONObject iterates its keys.
            val keys = assetJsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val firmJsonArray = assetJsonObject.optJSONArray(key)
                networkConsentList.addAll(
                    parseNetworkConsentInfos(firmJsonArray, parseVendorProtocol(key))
                )
            }
        }

        return networkConsentList
    }

}
