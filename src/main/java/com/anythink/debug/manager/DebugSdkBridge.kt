/*
 * Forwards the debugger's placement, strategy and SDK-info requests to the core SDK's
 * CoreDebuggerManager singleton, and holds the debug key that the online requests send along. Call
 * setDebugKey first: without a key, requestPlacementConfig and requestPlacementStrategy report the
 * localized key error to the getter and return without a request. requestPlacementGroupInfo sends
 * the key without that check. Results come back through IOnlinePlcCfgGetter callbacks, not return
 * values.
 */
package com.anythink.debug.manager

import android.content.Context
import com.anythink.core.debugger.CoreDebuggerManager
import com.anythink.core.debugger.api.DebuggerSdkInfo
import com.anythink.core.debugger.api.IDeviceInfoGetter
import com.anythink.core.debugger.api.IOnlinePlcCfgGetter
import com.anythink.core.debugger.api.ISdkInfoGetter
import com.anythink.debug.DebuggerConst
import com.anythink.debug.R
import com.anythink.debug.util.DebugReflectUtils
import com.anythink.debug.util.compareVersions
import com.anythink.debug.util.getSdkContext
import com.anythink.debug.util.getSdkString
import org.json.JSONObject

internal object DebugSdkBridge {
    /**
     * The manager is fetched on first use under a lock, so every thread shares one instance.
     */
    private val coreDebuggerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        CoreDebuggerManager.getInstance()
    }
    /**
     * The empty start value fails the null-or-empty checks the same way null does, and setDebugKey
     * may store either.
     */
    private var debugKey: String? = ""

    fun requestPlacementConfig(context: Context, onlinePlcCfgGetter: IOnlinePlcCfgGetter) {
        if (debugKey.isNullOrEmpty()) {
            onlinePlcCfgGetter.onOnlinePlcCfgError(getSdkString(R.string.anythink_debug_ol_debug_key_error))
            return
        }
        // Only the application context is passed on, whatever context the caller supplied.
        coreDebuggerManager.reqPlacementConfig(
            context.applicationContext,
            debugKey,
            onlinePlcCfgGetter
        )
    }

    fun requestPlacementGroupInfo(
        context: Context,
        placementId: String,
        onlinePlcCfgGetter: IOnlinePlcCfgGetter
    ) {
        // There is no key check here, so an empty or null key reaches the core manager as it is.
        coreDebuggerManager.reqPlacementGroupInfo(
            context.applicationContext,
            placementId,
            debugKey,
            onlinePlcCfgGetter
        )
    }

    fun requestPlacementStrategy(
        context: Context,
        placementId: String,
        wfJsonObj: JSONObject,
        onlinePlcCfgGetter: IOnlinePlcCfgGetter
    ) {
        if (debugKey.isNullOrEmpty()) {
            onlinePlcCfgGetter.onOnlinePlcCfgError(getSdkString(R.string.anythink_debug_ol_debug_key_error))
            return
        }
        coreDebuggerManager.reqPlacementStrategy(
            context.applicationContext,
            placementId,
            debugKey,
            wfJsonObj,
            onlinePlcCfgGetter
        )
    }

    fun setDeviceInfoGetter(deviceInfoGetter: IDeviceInfoGetter) {
        // This uses the context from getSdkContext instead of one from the caller.
        coreDebuggerManager.setDeviceInfoGetter(getSdkContext(), deviceInfoGetter)
    }

    fun setSdkInfoGetter(sdkInfoGetter: ISdkInfoGetter) {
        coreDebuggerManager.setSdkInfoGetter(sdkInfoGetter)
    }

    fun setDebugKey(key: String?) {
        this.debugKey = key
    }

    fun getDebugKey(): String? = debugKey

    fun getSdkInfo(): DebuggerSdkInfo = coreDebuggerManager.sdkInfo

    /**
     * Compatible when the SDK reports no incompatible version, or when compareVersions ranks
     * this library's VERSION_NAME above the reported one.
     */
    fun isCompatibleSdk(info: DebuggerSdkInfo?): Boolean {
        return try {
            // The getter is called by reflection so that a DebuggerSdkInfo without
            // getIncompatibleVersion throws into the catch below and does not break the call.
            val sdkIncompatibleVersion = DebugReflectUtils.invokeMethod(
                DebuggerSdkInfo::class.java, "getIncompatibleVersion", info
            ) as String?
            sdkIncompatibleVersion.isNullOrEmpty() ||
                    compareVersions(DebuggerConst.VERSION_NAME, sdkIncompatibleVersion) > 0
        } catch (e: Throwable) {
            // Any throwable from the reflective call or the comparison counts as compatible, so
            // this check never blocks the debugger.
            true
        }
    }
}
