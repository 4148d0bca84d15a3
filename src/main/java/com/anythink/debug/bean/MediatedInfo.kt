/*
 * Holds the model classes of the debugger's info pages: network integration status and test items,
 * UMP consent data, app, device and SDK facts, and privacy settings. Constructor values are fixed,
 * while the var fields are filled in after the object is created.
 */
package com.anythink.debug.bean

/**
 * The integration state of the ad networks and their test items.
 */
class MediatedInfo {

    enum class MediatedStatus {
        UNMEDIATED, SUCCEED, FAILED
    }

    class NetworkStatus(
        val networkFirmId: Int,
        val networkIconDrawableId: Int,
        val networkName: String,
        val suggestThirdPartyAdapterVersion: String = "",
        val isSupportDebugMode: Boolean = true
    ) {
        /**
         * Every network starts as UNMEDIATED, with null versions and a null error, until its check
         * sets them.
         */
        var mediatedStatus = MediatedStatus.UNMEDIATED
        var networkVersion: String? = null
        var adapterVersion: String? = null
        var errorMsg: String? = null
    }

    /**
     * One test item of a network: the ad format it belongs to (the format's name, as the SDK
     * reports formats), its name and the debug type sent to the SDK's debugger config.
     */
    class NetworkDebuggerInfo(val adFormatType: String, val testItem: String, val adDebugType: Int) {
        /**
         * Converted through stringToAdFormat on every read; nothing is cached.
         */
        val adFormat: AdFormat
            get() = adFormatType.stringToAdFormat()
    }
}

class UmpData {

    enum class VendorProtocol {
        TCF, ATP, NOT_SUPPORT
    }

    enum class ConsentState {
        INTEGRATED, MISS
    }

    class NetworkConsentInfo(
        val firmId: Int,
        val vendorId: Int,
        val vendorProtocol: VendorProtocol,
        val displayName: String,
        val vendorName: String
    ) {
        /**
         * Stays MISS until the vendor is found to be integrated.
         */
        var consentState = ConsentState.MISS
    }

    /**
     * A row that opens a UMP sub page: type 2 the text details, type 3 the vendors of
     * networkConsentInfoList.
     */
    class CMPBean(val isClickable: Boolean, val type: Int, val networkConsentInfoList: List<NetworkConsentInfo>? = null)
}

class BasicInfo {

    class App(val packageName: String?, val versionName: String?, val versionCode: Int)

    /**
     * Identifiers such as oaid, mac, androidId, imei, gaid, upid, mnc and mcc are var, so they can
     * be set after the object is built, unlike the fixed system values.
     */
    class Device(
        val sysVersion: String?,
        val model: String?,
        val brand: String?,
        val sysVersionCode: String?,
        var oaid: String?,
        var mac: String?,
        var androidId: String?,
        var imei: String?,
        var gaid: String?,
        var upid: String?,
        val language: String?,
        val timeZone: String?,
        val netType: String?,
        val ipAddress: String?,
        var mnc: String?,
        var mcc: String?
    )

    class Sdk(
        val debuggerLibVersion: String?,
        val sdkVersion: String?,
        var appId: String?,
        var initStatus: Int,
        val debugKey: String?
    ) {
        val isInit: Boolean
            get() = initStatus == 1
    }
}

class SettingInfo {

    class PrivacyConfig(val personalAdStatus: String, val sdkPrivacyInfoSwitch: SdkPrivacyInfoSwitch?)

    class SdkPrivacyInfoSwitch(val gdprDesc: String?) {
        /**
         * Null until it is set after construction.
         */
        var deniedData: List<String>? = null
    }
}
