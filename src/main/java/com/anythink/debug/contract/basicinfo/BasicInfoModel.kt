/*
 * Assembles the debugger's basic-information screen as five titled fold lists: app and SDK
 * details, device identifiers, brand and model, system info, and network info. Device and SDK
 * snapshots are created once, on first access, and then shared by every list builder, while app
 * info is read again on each build. getBasicInfoFoldList returns lists built at once from those
 * snapshots. It also starts a background task that registers getters able to fill in identifiers,
 * operator codes, app id and init status, rebuilds the lists, and hands them to the caller's
 * callback on the main thread. Because the getters write into the same shared snapshot objects,
 * any list built after they have run shows the filled-in values.
 */
package com.anythink.debug.contract.basicinfo

import android.os.Build
import com.anythink.core.api.ATSDK
import com.anythink.core.debugger.api.DebuggerDeviceInfo
import com.anythink.core.debugger.api.DebuggerSdkInfo
import com.anythink.core.debugger.api.IDeviceInfoGetter
import com.anythink.core.debugger.api.ISdkInfoGetter
import com.anythink.debug.DebuggerConst
import com.anythink.debug.R
import com.anythink.debug.bean.BasicInfo
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemViewData
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.manager.DebugSdkBridge
import com.anythink.debug.manager.DebugTaskManager
import com.anythink.debug.util.DebugDeviceUtils
import com.anythink.debug.util.getSdkContext
import com.anythink.debug.util.getSdkString
import com.anythink.debug.util.removeUaPrefix
import java.util.Locale
import java.util.TimeZone

class BasicInfoModel : BasicInfoContract.Model {

    /**
     * Created on the first read of device. Kotlin's default lazy mode is synchronized, so the
     * background task and the caller share one Device instance. Its identifier fields start empty
     * until the device getter fills them.
     */
    private val deviceLazy = lazy {
        createDeviceInfo()
    }

    /**
     * Follows the same single-instance rule for SDK info: appId starts empty and initStatus starts
     * at 0 until the SDK getter reports otherwise.
     */
    private val sdkLazy = lazy {
        createSdkInfo()
    }

    /**
     * Not cached: package name, version name and version code are read from the SDK context on
     * every call, so each list build shows the current values.
     */
    private fun createAppInfo(): BasicInfo.App {
        return BasicInfo.App(
            DebugDeviceUtils.getPackageName(getSdkContext()),
            DebugDeviceUtils.getVersionName(getSdkContext()),
            DebugDeviceUtils.getVersionCode(getSdkContext())
        )
    }

    /**
     * Mixes app details with SDK details, and nullable values are shown as empty text. The
     * init-status row depends on sdk.isInit: true shows the yes string in black, and false shows
     * the no string in holo_red_light.
     */
    private fun appInfoFoldList(): FoldListData {
        val app = createAppInfo()
        return FoldListData(
            getSdkString(R.string.anythink_debug_app_info), arrayListOf(
                FoldItem(
                    getSdkString(R.string.anythink_debug_app_package_name), app.packageName ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_app_version_name), app.versionName ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_app_version_code),
                    app.versionCode.toString()
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_sdk_version_name),
                    sdk.sdkVersion.removeUaPrefix()
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_debugger_lib_version_name),
                    sdk.debuggerLibVersion ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_sdk_app_id),
                    sdk.appId ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_sdk_debug_key),
                    sdk.debugKey ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_sdk_init_status),
                    if (sdk.isInit) getSdkString(R.string.anythink_debug_yes)
                    else getSdkString(R.string.anythink_debug_no),
                    viewData = FoldItemViewData(
                        contentColor = if (sdk.isInit)
                            android.R.color.black else android.R.color.holo_red_light
                    )
                )
            )
        )
    }

    /**
     * Fills only the values readable without the debugger bridge: OS release, SDK level as text
     * (API level 33 becomes "33"), model, brand, default locale language, default time-zone id,
     * network type and IP address. Identifiers and the mnc/mcc codes start as empty strings for
     * the background getters to overwrite.
     */
    private fun createDeviceInfo(): BasicInfo.Device {
        return BasicInfo.Device(
            sysVersion = Build.VERSION.RELEASE,
            model = Build.MODEL,
            brand = Build.BRAND,
            sysVersionCode = Build.VERSION.SDK_INT.toString(),
            oaid = "",
            mac = "",
            androidId = "",
            imei = "",
            gaid = "",
            upid = "",
            language = Locale.getDefault().language,
            timeZone = TimeZone.getDefault().id,
            netType = DebugDeviceUtils.getNetType(getSdkContext()),
            ipAddress = DebugDeviceUtils.getIpAddress(),
            mnc = "",
            mcc = ""
        )
    }

    /**
     * Rows run in the order gaid, oaid, Android id, IMEI, MAC, upid. Each reads the shared device
     * snapshot, so it shows an empty string until the device getter has set that field.
     */
    private fun deviceIdFoldList(): FoldListData {
        return FoldListData(
            getSdkString(R.string.anythink_debug_device_id), arrayListOf(
                FoldItem(
                    getSdkString(R.string.anythink_debug_gaid), device.gaid ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_oaid), device.oaid ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_android_id), device.androidId ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_imei), device.imei ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_mac), device.mac ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_upid), device.upid ?: ""
                )
            )
        )
    }

    /**
     * Network type and IP address are taken when the snapshot is created, while mnc and mcc come
     * only from the device getter.
     */
    private fun netInfoFoldList(): FoldListData {
        return FoldListData(
            getSdkString(R.string.anythink_debug_device_net_info), arrayListOf(
                FoldItem(
                    getSdkString(R.string.anythink_debug_device_net_type), device.netType ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_device_net_ip_address),
                    device.ipAddress ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_device_net_mnc), device.mnc ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_device_net_mcc), device.mcc ?: ""
                )
            )
        )
    }

    private fun deviceInfoFoldList(): FoldListData {
        return FoldListData(
            getSdkString(R.string.anythink_debug_device_info), arrayListOf(
                FoldItem(
                    getSdkString(R.string.anythink_debug_device_brand), device.brand ?: ""
                ), FoldItem(
                    getSdkString(R.string.anythink_debug_device_model), device.model ?: ""
                )
            )
        )
    }

    /**
     * The release string gets an "Android" prefix, so release 13 is shown as "Android 13".
     */
    private fun deviceSysFoldList(): FoldListData {
        return FoldListData(
            getSdkString(R.string.anythink_debug_device_sys_info), arrayListOf(
                FoldItem(
                    getSdkString(R.string.anythink_debug_device_sys_version_name),
                    "Android ${device.sysVersion}"
                ),
                FoldItem(
                    getSdkString(R.string.anythink_debug_device_sys_version),
                    device.sysVersionCode ?: ""
                ),
                FoldItem(
                    getSdkString(R.string.anythink_debug_device_sys_language),
                    device.language ?: ""
                ),
                FoldItem(
                    getSdkString(R.string.anythink_debug_device_sys_time_zone),
                    device.timeZone ?: ""
                )
            )
        )
    }

    /**
     * Every list builder goes through these two accessors, so all lists read, and both getters
     * write, the same two objects.
     */
    private val device: BasicInfo.Device
        get() = deviceLazy.value

    private val sdk: BasicInfo.Sdk
        get() = sdkLazy.value

    /**
     * appId and initStatus are placeholders here. The debug key and the two version names are
     * captured once, when the snapshot is first created.
     */
    private fun createSdkInfo(): BasicInfo.Sdk {
        return BasicInfo.Sdk(
            debuggerLibVersion = DebuggerConst.VERSION_NAME,
            sdkVersion = ATSDK.getSDKVersionName(),
            appId = "",
            initStatus = 0,
            debugKey = DebugSdkBridge.getDebugKey()
        )
    }

    // Fills in device and SDK details off the main thread, then hands the rebuilt lists to the callback on the main thread.
    private fun fetchBasicInfoInThread(updateCallback: ((List<FoldListData>) -> Unit)) {
        // All work in this block, including rebuilding the five lists, runs off the main thread;
        // only the callback invocation is posted back to it.
        DebugTaskManager.executeOffMainThread({
            // The getter changes the shared device snapshot in place rather than replacing it,
            // which is why lists rebuilt afterwards pick up the values. What each DebugDeviceUtils
            // getter returns for a null deviceInfo is decided inside that getter.
            DebugSdkBridge.setDeviceInfoGetter(object : IDeviceInfoGetter {
                override fun onDeviceInfoCallback(deviceInfo: DebuggerDeviceInfo?) {
                    device.gaid = DebugDeviceUtils.getGaid(deviceInfo)
                    device.androidId = DebugDeviceUtils.getAndroidId(deviceInfo)
                    device.imei = DebugDeviceUtils.getImei(deviceInfo)
                    device.mac = DebugDeviceUtils.getMac(deviceInfo)
                    device.upid = DebugDeviceUtils.getUpid(deviceInfo)
                    device.oaid = DebugDeviceUtils.getOaid(deviceInfo)
                    device.mnc = DebugDeviceUtils.getMnc(deviceInfo)
                    device.mcc = DebugDeviceUtils.getMcc(deviceInfo)
                }
            })

            DebugSdkBridge.setSdkInfoGetter(object : ISdkInfoGetter {
                override fun onSdkInfoCallback(sdkInfo: DebuggerSdkInfo?) {
                    // A null sdkInfo leaves appId empty and initStatus at 0. Otherwise a missing
                    // appId becomes an empty string, and isInitSdk maps true to 1 and false to 0.
                    sdkInfo?.let {
                        sdk.appId = it.appId ?: ""
                        sdk.initStatus = if (it.isInitSdk) 1 else 0
                    }
                }
            })

            // Built in the same order as the synchronous result, so each position matches the list
            // returned earlier by getBasicInfoFoldList.
            val list = listOf(
                appInfoFoldList(),
                deviceIdFoldList(),
                deviceInfoFoldList(),
                deviceSysFoldList(),
                netInfoFoldList()
            )
            // The callback is always invoked on the main thread, never on the worker that built
            // the list.
            DebugTaskManager.postToMainThread({
                updateCallback.invoke(list)
            })
        })
    }

    /**
     * Returns at once without waiting for the background task. The returned lists show whatever
     * the snapshots hold at this moment, and the callback later delivers a rebuilt set.
     */
    override fun getBasicInfoFoldList(updateCallback: ((List<FoldListData>) -> Unit)): List<FoldListData> {
        fetchBasicInfoInThread(updateCallback)
        return listOf(
            appInfoFoldList(),
            deviceIdFoldList(),
            deviceInfoFoldList(),
            deviceSysFoldList(),
            netInfoFoldList()
        )
    }
}
