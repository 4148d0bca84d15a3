/*
 * Keeps the debugger mode state in two places: an in-memory flag and a flag persisted through
 * DebugSpUtil, which inDebuggerModeCache mirrors on every write. openDebuggerMode hands the stored
 * device id and the config to ATSDK and persists true, but leaves the in-memory flag as it is.
 * disableDebuggerMode clears both flags. The device id is written to preferences when
 * saveDeviceInfoInSp's callback fires, and getDeviceId caches it in memory once it is non-empty.
 */
package com.anythink.debug.manager

import android.content.Context
import com.anythink.core.api.ATDebuggerConfig
import com.anythink.core.api.ATSDK
import com.anythink.core.debugger.api.DebuggerDeviceInfo
import com.anythink.core.debugger.api.DebuggerSdkInfo
import com.anythink.core.debugger.api.IDeviceInfoGetter
import com.anythink.core.debugger.api.ISdkInfoGetter
import com.anythink.debug.util.DebugDeviceUtils
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.DebugSpUtil
import com.anythink.debug.util.isCnSdk

object DebugModeManager {

    private const val DEBUGGER_MODE_KEY = "debugger_mode_key"
    private const val DEBUGGER_DEVICE_ID_KEY = "debugger_device_id_key"

    private var deviceId = ""
    private var inDebuggerMode = false

    /**
     * Mirrors the last value passed to setInDebuggerModeForSP.
     */
    private var inDebuggerModeCache = false

    /**
     * 关闭Debug模式
     */
    fun disableDebuggerMode() {
        setInDebuggerModeForSP(false)
        inDebuggerMode = false
    }

    /**
     * 开启Debug模式
     */
    fun openDebuggerMode(context: Context, debuggerConfig: ATDebuggerConfig) {
        DebugLog.d(DebugModeManager::class.java.simpleName, "openDebuggerMode() >>> debuggerConfig: " +
                "networkFirmId = ${debuggerConfig.networkFirmId}, bannerType = ${debuggerConfig.bannerType}, " +
                "interstitialType = ${debuggerConfig.interstitialType}, splashType = ${debuggerConfig.splashType}, " +
                "rewarderVideoType = ${debuggerConfig.rewarderVideoType}, nativeType = ${debuggerConfig.nativeType}")
        // The device id is read from preferences and is empty if no device info has been saved
        // yet.
        ATSDK.setDebuggerConfig(context, getDeviceId(), debuggerConfig)
        setInDebuggerModeForSP(true)
    }

    /**
     * 获取设备Id
     */
    fun getDeviceId(): String {
        // Reloads only while the cache is empty, so once an id has been cached, later writes by
        // saveDeviceIdToSp are not seen in this process.
        if (deviceId.isEmpty()) {
            deviceId = DebugSpUtil.getValue(DEBUGGER_DEVICE_ID_KEY, "")
        }
        DebugLog.d(DebugModeManager::class.java.simpleName, "getDeviceIdFromSp() >>> deviceId: $deviceId")

        return deviceId
    }

    /**
     * 获取SDK的相关信息
     */
    fun fetchDebuggerSdkInfo(callback: (DebuggerSdkInfo?) -> Unit) {
        DebugSdkBridge.setSdkInfoGetter(ISdkInfoGetter { debuggerSdkInfo: DebuggerSdkInfo? ->
            callback(debuggerSdkInfo)
        })
    }

    fun setInDebuggerModeForSP(value: Boolean) {
        DebugSpUtil.setValue(DEBUGGER_MODE_KEY, value)
        inDebuggerModeCache = value
    }

    fun setInDebuggerMode(value: Boolean) {
        inDebuggerMode = value
    }

    fun isInDebuggerMode(): Boolean {
        return inDebuggerMode
    }

    /**
     * Reads preferences on every call and defaults to false when the key was never written.
     */
    fun isInDebuggerModeForSP(): Boolean = DebugSpUtil.getValue(DEBUGGER_MODE_KEY, false)

    fun saveDeviceInfoInSp() {
        // The device-info getter is registered off the main thread.
        DebugTaskManager.executeOffMainThread({
            DebugSdkBridge.setDeviceInfoGetter(object : IDeviceInfoGetter {

                override fun onDeviceInfoCallback(debuggerDeviceInfo: DebuggerDeviceInfo?) {
                    debuggerDeviceInfo?.run {
                        val primaryDeviceId = DebugDeviceUtils.getPrimaryDeviceId(this)
                        val fallbackDeviceId = DebugDeviceUtils.getFallbackDeviceId(this)
                        // CN SDK builds store the primary id and other builds store the fallback
                        // id; null device info stores nothing.
                        if (isCnSdk()) saveDeviceIdToSp(primaryDeviceId) else saveDeviceIdToSp(fallbackDeviceId)
                    }
                }
            })
        })
    }

    private fun saveDeviceIdToSp(deviceId: String?) {
        // A null id is passed straight through to DebugSpUtil.
        DebugSpUtil.setValue(DEBUGGER_DEVICE_ID_KEY, deviceId)
    }
}
