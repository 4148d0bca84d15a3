/*
 * Reads the IAB TCF consent keys that a CMP stores in the default SharedPreferences. Each getter
 * reads the preferences anew on every call, and a missing key gives 0 or "".
 */
package com.anythink.debug.ump

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.anythink.debug.bean.UmpData
import com.anythink.debug.util.getSdkContext

/**
 * Reads the consent a CMP stored under the IAB TCF keys in the app's default SharedPreferences.
 */
object DebugUmpSdkManager {

    /**
     * Uses the default preferences of the SDK context, where IAB TCF says the CMP stores its keys.
     */
    @Suppress("DEPRECATION")
    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getSdkContext())

    /**
     * A consent SDK is integrated once a CMP has stored its id.
     */
    fun isMediated(): Boolean = prefs().contains("IABTCF_CmpSdkID")

    /**
     * Returns 0 when the key is missing; under TCF a value of 1 means GDPR applies.
     */
    fun getGdprApplies(): Int = prefs().getInt("IABTCF_gdprApplies", 0)

    /**
     * Returns "" when the key is missing.
     */
    fun getTcString(): String = prefs().getString("IABTCF_TCString", "") ?: ""

    fun getAddtlConsent(): String = prefs().getString("IABTCF_AddtlConsent", "") ?: ""

    fun getCmpSdkId(): Int = prefs().getInt("IABTCF_CmpSdkID", 0)

    fun getCmpSdkVersion(): Int = prefs().getInt("IABTCF_CmpSdkVersion", 0)

    /**
     * The vendor consent bits, "1" at index vendorId - 1 for a vendor with consent.
     */
    fun getTcfConsentString(): String = prefs().getString("IABTCF_VendorConsents", "") ?: ""

    /**
     * The additional-consent string, "<version>~<id>.<id>...", that lists the ATP vendors with
     * consent.
     */
    fun getAtpIdString(): String = getAddtlConsent()

    /**
     * Each call builds a new DebugUmpVerifyNetwork around this manager.
     */
    fun getNetworkConsentInfoList(): List<UmpData.NetworkConsentInfo> =
        DebugUmpVerifyNetwork(this).getNetworkConsentInfoList()
}
