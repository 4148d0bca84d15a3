/*
 * Builds the sections of a consent debug screen from values read through DebugUmpSdkManager.
 * getFoldListDataList reads the TCF parameters and CMP config on a background thread and hands two
 * sections back on the main thread. The networks row it builds carries the full network consent
 * list in its cmpBean. When that row is passed back into getFoldListData, the list is split into
 * five vendor sections by consent state and protocol.
 */
package com.anythink.debug.contract.ump

import android.view.View
import com.anythink.debug.R
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldItemViewData
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.UmpData
import com.anythink.debug.manager.DebugTaskManager
import com.anythink.debug.ump.DebugUmpSdkManager
import com.anythink.debug.util.getSdkString

class UmpModel : UmpContract.Model {

    /**
     * The initializer object returns the manager on first access. Default lazy mode synchronizes
     * that first access, which matters because it first happens off the main thread.
     */
    private val sdkManagerLazy = lazy(DebugUmpSdkManagerFactory)

    /**
     * Turns one vendor entry into a title-only row. For example, MISS with TCF gives red, MISS
     * with NOT_SUPPORT gives black, and INTEGRATED gives black for any protocol.
     */
    private fun toFoldItem(networkConsentInfo: UmpData.NetworkConsentInfo): FoldItem {

        val vendorName = networkConsentInfo.vendorName

        // Missing consent of a supported vendor is shown in red
        val titleColor = if (networkConsentInfo.consentState != UmpData.ConsentState.MISS || networkConsentInfo.vendorProtocol == UmpData.VendorProtocol.NOT_SUPPORT) {
            android.R.color.black
        } else {
            android.R.color.holo_red_dark
        }

        // Vendor rows show no right arrow.
        val vendorIdViewData = FoldItemViewData(titleColor = titleColor, rightIconVisibility = View.GONE)

        return FoldItem(
            title = vendorName,
            viewData = vendorIdViewData
        )
    }

    /**
     * Always returns five sections in a fixed order: missing TCF, missing ATP, integrated TCF,
     * integrated ATP, not supported. A null item or missing cmpBean gives five empty sections.
     * NOT_SUPPORT vendors go to the last section whatever their state. A TCF or ATP vendor whose
     * state is neither MISS nor INTEGRATED lands in no section.
     */
    override fun getFoldListData(item: FoldItem?): List<FoldListData> {
        val list = item?.cmpBean?.networkConsentInfoList ?: listOf()

        // Capacity matches the five sections added below.
        val result = ArrayList<FoldListData>(5)

        result.add(
            FoldListData(
                sectionTitle = getSdkString(com.anythink.debug.R.string.anythink_debug_ump_missing_tcf_vendors),
                foldItems = list.filter {
                    it.consentState == UmpData.ConsentState.MISS && it.vendorProtocol == UmpData.VendorProtocol.TCF
                }.map {
                    toFoldItem(it)
                }
            )
        )

        result.add(
            FoldListData(
                sectionTitle = getSdkString(com.anythink.debug.R.string.anythink_debug_ump_missing_atp_vendors),
                foldItems = list.filter {
                    it.consentState == UmpData.ConsentState.MISS && it.vendorProtocol == UmpData.VendorProtocol.ATP
                }.map {
                    toFoldItem(it)
                }
            )
        )

        result.add(
            FoldListData(
                sectionTitle =getSdkString(com.anythink.debug.R.string.anythink_debug_ump_list_tcf_vendors),
                foldItems = list.filter {
                    it.consentState == UmpData.ConsentState.INTEGRATED && it.vendorProtocol == UmpData.VendorProtocol.TCF
                }.map {
                    toFoldItem(it)
                }
            )
        )

        result.add(
            FoldListData(
                sectionTitle = getSdkString(com.anythink.debug.R.string.anythink_debug_ump_list_atp_vendors),
                foldItems = list.filter {
                    it.consentState == UmpData.ConsentState.INTEGRATED && it.vendorProtocol == UmpData.VendorProtocol.ATP
                }.map {
                    toFoldItem(it)
                }
            )
        )

        result.add(
            FoldListData(
                sectionTitle = getSdkString(com.anythink.debug.R.string.anythink_debug_ump_not_support_vendors),
                foldItems = list.filter {
                    it.vendorProtocol == UmpData.VendorProtocol.NOT_SUPPORT
                }.map {
                    toFoldItem(it)
                }
            )
        )

        return result.toList()
    }

    /**
     * Every manager read happens inside the background runnable. The callback receives exactly two
     * sections, TCF parameters first and then config.
     */
    override fun getFoldListDataList(callback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.executeOffMainThread(object : Runnable {
            override fun run() {
                val foldListDataList = listOf(
                    FoldListData(
                        sectionTitle = getSdkString(R.string.anythink_debug_cmp_tcf_params_title),
                        foldItems = buildTcfParamItems()
                    ),
                    FoldListData(
                        sectionTitle = getSdkString(R.string.anythink_debug_cmp_config_title),
                        foldItems = buildConfigItems()
                    )
                )
                // Switches back to the main thread so the callback can update views.
                DebugTaskManager.postToMainThread(Runnable { callback(foldListDataList) })
            }
        })
    }

    private fun getDebugUmpSdkManager(): DebugUmpSdkManager = sdkManagerLazy.value

    /**
     * Gives three rows. The GDPR flag is shown as text. The TC string and additional consent
     * become arrow rows with cmpBean set, and the TC string is read twice: once formatted into the
     * title and once as the row's view data.
     */
    private fun buildTcfParamItems(): List<FoldItem> {
        return listOf(
            FoldItem(
                title = getSdkString(R.string.anythink_debug_cmp_tcf_params_gdpr_applies),
                value = getDebugUmpSdkManager().getGdprApplies().toString()
            ),
            FoldItem(
                title = getSdkString(R.string.anythink_debug_cmp_tcf_params_tcf_string, getDebugUmpSdkManager().getTcString()),
                itemType = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                viewData = FoldItemViewData(R.drawable.anythink_debug_arrow_right, getDebugUmpSdkManager().getTcString()),
                cmpBean = UmpData.CMPBean(true, 2)
            ),
            FoldItem(
                title = getSdkString(R.string.anythink_debug_cmp_tcf_params_tcf_addtlconsent),
                itemType = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                viewData = FoldItemViewData(R.drawable.anythink_debug_arrow_right, getDebugUmpSdkManager().getAddtlConsent()),
                cmpBean = UmpData.CMPBean(true, 2)
            )
        )
    }

    private fun buildConfigItems(): List<FoldItem> {
        // The whole list, not only the missing entries, goes into the networks row's cmpBean, so
        // getFoldListData can later build all five sections from it.
        val networks = getDebugUmpSdkManager().getNetworkConsentInfoList()
        val missingNetworks = networks.filter {
            it.consentState == UmpData.ConsentState.MISS
        }
        val count = missingNetworks.size
        // Only the MISS count feeds the tip. With 3 missing, the tip is formatted with 3 and
        // colored red. With 0, the text is empty and the color is 0.
        val redTipsText: String = if (count > 0) {
            getSdkString((R.string.anythink_debug_cmp_config_cmp_missing_networks), count)
        } else {
            ""
        }
        val redTipsTextColor = if (count > 0) {
            android.R.color.holo_red_dark
        } else {
            0
        }
        return listOf(
            FoldItem(
                title = getSdkString(R.string.anythink_debug_cmp_config_cmp_sdkid),
                value = getDebugUmpSdkManager().getCmpSdkId().toString()
            ),
            FoldItem(
                title = getSdkString(R.string.anythink_debug_cmp_config_cmp_sdkversion),
                value = getDebugUmpSdkManager().getCmpSdkVersion().toString()
            ),
            FoldItem(
                title = getSdkString(R.string.anythink_debug_cmp_config_cmp_networks),
                itemType = FoldItemType.LEFT_TITLE_RIGHT_ICON,
                viewData = FoldItemViewData(R.drawable.anythink_debug_arrow_right, redTipsText, redTipsTextColor),
                cmpBean = UmpData.CMPBean(true, 3, networks)
            )
        )
    }

    /**
     * Used as the lazy initializer; it returns the DebugUmpSdkManager object itself rather than
     * creating an instance.
     */
    private object DebugUmpSdkManagerFactory : Function0<DebugUmpSdkManager> {
        override fun invoke(): DebugUmpSdkManager = DebugUmpSdkManager
    }

}
