/*
 * Models placements, their ad sources, traffic groups and segments for the online test pages.
 * PlcViewData reads and changes the selection flags on these objects, so the selected group and
 * segment are held in the shared PlaceGroupData and PlcGroupSegment instances rather than in the
 * row.
 */
package com.anythink.debug.bean

/**
 * The data of the online ad-test pages: placements, their ad sources and the rows built on them.
 */
class OnlinePlcInfo {

    class PlcData(val id: String, val name: String, val type: PlcType, val format: AdFormat) {
        /**
         * The strategy fetched for this placement, sent with its loads.
         */
        var placementStrategy: Any? = null

        var adSources: List<AdSourceData>? = null
    }

    class AdSourceData(
        val id: Int,
        val name: String,
        val bidType: AdBidType,
        val format: AdFormat,
        val networkId: Int,
        val networkName: String,
        val price: Double,
        val networkDesc: String
    ) {
        /**
         * Each source starts unselected and IDLE; the online presenter sets loadStatus as the
         * ad-source callbacks arrive.
         */
        var isSelected = false
        var loadStatus = AdLoadStatus.IDLE
    }

    /**
     * What a place row carries: the list of placements to pick from (plcData is the picked one,
     * the first by default), or a placement with its groups, segmentData telling whether the row
     * shows the group or its segment.
     */
    class PlcViewData(
        plcData: PlcData? = null,
        val wfGroups: List<DebugPopWindowData.PlaceGroupData>? = null,
        val segmentData: Boolean = false,
        val plcListData: List<PlcData>? = null
    ) {
        /**
         * The constructor value wins; otherwise this is the first entry of plcListData, or null
         * when both are missing or the list is empty.
         */
        var plcData: PlcData? = plcData ?: plcListData?.firstOrNull()

        fun selectedGroup(): DebugPopWindowData.PlaceGroupData? = wfGroups?.firstOrNull { it.isSelected }

        val tgId: Int
            get() = selectedGroup()?.tgId ?: 0

        /**
         * Returns 0 when no group is selected, when the selected group has no segments, or when
         * none of its segments is selected.
         */
        val segId: Int
            get() = selectedGroup()?.segments?.firstOrNull { it.isSelected }?.id ?: 0

        /**
         * Selects the group and its first segment. Returns false when it was already selected.
         */
        fun selectPlaceGroup(placeGroupData: DebugPopWindowData.PlaceGroupData): Boolean {
            if (placeGroupData.isSelected) return false
            // Compared by identity, so the passed group must be one of wfGroups to end up
            // selected. For example, with A selected and B passed, A turns false and B turns true.
            wfGroups?.forEach { it.isSelected = it === placeGroupData }
            // The first segment becomes selected and all the others are cleared, so segId then
            // returns that segment's id.
            placeGroupData.segments?.forEachIndexed { index, segment -> segment.isSelected = index == 0 }
            return true
        }
    }

    class PlcGroupSegment(val id: Int, val name: String) {
        var isSelected = false
    }
}

class DebugPopWindowData {

    /**
     * A traffic group of a placement with its segments, as listed in the group popup.
     */
    class PlaceGroupData(val tgId: Int, val name: String, val segments: List<OnlinePlcInfo.PlcGroupSegment>?) {
        var isSelected = false
    }
}

class DebuggerError {

    class Error(val errorMsg: String)
}

/**
 * The text a page shares.
 */
class DebuggerShareBean(private val shareText: String?) {

    fun getShareText(): String? = shareText
}
