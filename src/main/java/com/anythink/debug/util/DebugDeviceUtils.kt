/*
 * Gathers device and app facts for the debugger pages: package and version, network type and IP,
 * ids read from DebuggerDeviceInfo or Settings, and locale checks. Lookups that fail return null,
 * 0 or "" rather than throwing.
 */
package com.anythink.debug.util

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import com.anythink.core.debugger.api.DebuggerDeviceInfo
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

/**
 * 设备信息工具
 */
object DebugDeviceUtils {

    fun getPackageName(context: Context): String = context.packageName

    /**
     * Null when the package lookup fails or the app has no version name.
     */
    fun getVersionName(context: Context): String? = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull()

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int = runCatching {
        // Uses the deprecated int version code, and returns 0 when the lookup fails.
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }.getOrDefault(0)

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE", or "" without a connection.
     */
    @Suppress("DEPRECATION")
    fun getNetType(context: Context): String = runCatching {
        // A failing lookup, such as one without network-state permission, gives "", the same as
        // having no connection.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.activeNetworkInfo?.typeName
    }.getOrNull() ?: ""

    /**
     * The first IPv4 address that is not a loopback address, or "".
     */
    fun getIpAddress(): String = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    }.getOrNull() ?: ""

    /**
     * These getters return null when the info is null.
     */
    fun getGaid(info: DebuggerDeviceInfo?): String? = info?.gaid

    fun getAndroidId(info: DebuggerDeviceInfo?): String? = info?.androidId

    fun getImei(info: DebuggerDeviceInfo?): String? = info?.imei

    fun getMac(info: DebuggerDeviceInfo?): String? = info?.mac

    fun getUpid(info: DebuggerDeviceInfo?): String? = info?.upid

    fun getOaid(info: DebuggerDeviceInfo?): String? = info?.oaid

    fun getMnc(info: DebuggerDeviceInfo?): String? = info?.mnc

    fun getMcc(info: DebuggerDeviceInfo?): String? = info?.mcc

    /**
     * The id a China build identifies the device by: OAID, else IMEI, else Android ID.
     */
    fun getPrimaryDeviceId(info: DebuggerDeviceInfo): String? =
        listOf(info.oaid, info.imei, info.androidId).firstOrNull { !it.isNullOrEmpty() }

    /**
     * The id other builds identify the device by: GAID, else Android ID.
     */
    fun getFallbackDeviceId(info: DebuggerDeviceInfo): String? =
        listOf(info.gaid, info.androidId).firstOrNull { !it.isNullOrEmpty() }

    /**
     * The Android ID of the device, which the online test pages show as its id.
     */
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * The device is set to the China region.
     */
    fun isCnDevice(): Boolean = Locale.getDefault().country.equals("CN", ignoreCase = true)

    /**
     * Compares only the language, so zh_TW gives true.
     */
    fun isChineseLanguage(): Boolean = Locale.getDefault().language.equals("zh", ignoreCase = true)

    /**
     * Goes by language, not country, so en_CN gives false here while isCnDevice gives true.
     */
    fun isCn(): Boolean = isChineseLanguage()
}
