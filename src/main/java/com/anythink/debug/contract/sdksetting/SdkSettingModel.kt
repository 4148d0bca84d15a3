/*
 * Builds the sections of the SDK settings screen: a privacy section followed by a permissions
 * section. The privacy values come from a lazily built config. The first read of that config also
 * registers an SDK info getter, which later writes the denied upload data into that same cached
 * object. So that data appears only in sections built after the callback has fired. Permissions
 * are read again from the package manager on every call.
 */
package com.anythink.debug.contract.sdksetting

import android.content.pm.PackageManager
import com.anythink.core.api.ATSDK
import com.anythink.core.debugger.api.DebuggerSdkInfo
import com.anythink.core.debugger.api.ISdkInfoGetter
import com.anythink.debug.R
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.bean.SettingInfo
import com.anythink.debug.manager.DebugSdkBridge
import com.anythink.debug.ump.DebugUmpSdkManager
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.getSdkContext
import com.anythink.debug.util.getSdkString
import com.anythink.debug.util.isCnSdk

internal class SdkSettingModel : SdkSettingContract.Model {

    /**
     * The personalized ad status and the GDPR level are read once, on first access, and never
     * refreshed. The getter is registered once, and it mutates this cached object in place.
     */
    private val privacyConfig by lazy {
        SettingInfo.PrivacyConfig(
            personalAdStatus = ATSDK.getPersionalizedAdStatus(),
            sdkPrivacyInfoSwitch = SettingInfo.SdkPrivacyInfoSwitch(
                gdprDesc = ATSDK.getGDPRDataLevel(getSdkContext())
            )
        ).also { info ->
            DebugSdkBridge.setSdkInfoGetter(object : ISdkInfoGetter {
                override fun onSdkInfoCallback(sdkInfo: DebuggerSdkInfo?) {
                    // A null sdkInfo or a null denied list leaves the earlier deniedData as it
                    // was. Otherwise the array is copied into a list.
                    sdkInfo?.deniedUploadDeviceInfo?.let { deniedInfo ->
                        info.sdkPrivacyInfoSwitch?.deniedData = deniedInfo.toList()
                    }
                }
            })
        }
    }

    private fun createPermissionConfig(): FoldListData {
        val permissionList = ArrayList<String>()
        // A permission defined by no installed package is listed with an empty label. If the app
        // requests no permissions, requestedPermissions is null and the non-null assignment throws,
        // giving an empty section.
        try {
            val packageManager = getSdkContext().packageManager
            val packageInfo = packageManager.getPackageInfo(getSdkContext().packageName, PackageManager.GET_PERMISSIONS)
            val permissions: Array<String> = packageInfo.requestedPermissions!!
            permissions.forEach { permission ->
                val permissionInfo = try { packageManager.getPermissionInfo(permission, 0) } catch (e: PackageManager.NameNotFoundException) { null }
                val permissionLabel = permissionInfo?.loadLabel(packageManager)?.toString() ?: ""
                DebugLog.d(SdkSettingModel::class.java.simpleName, "createPermissionConfig() >>> permission: $permission permissionLabel: $permissionLabel")
                // Each entry is the permission name followed by its label in parentheses. An
                // unresolved name gives, for example, android.permission.CAMERA() with empty
                // parentheses.
                permissionList.add(String.format("%s(%s)", permission, permissionLabel))
            }
        } catch (e: Throwable) {
            DebugLog.e(SdkSettingModel::class.java.simpleName, "createPermissionConfig() >>> failed: ${e.message}")
        }
        return FoldListData(
            getSdkString(R.string.anythink_debug_permission_setting), permissionList.map{
                FoldItem(title = it)
            }
        )
    }

    private fun createPrivacyConfig(): FoldListData {
        return FoldListData(sectionTitle = getSdkString(R.string.anythink_debug_privacy_setting), foldItems = buildPrivacyItems())
    }

    private fun buildPrivacyItems(): List<FoldItem> {
        val foldItemList = ArrayList<FoldItem>()
        val stringBuilder = StringBuilder()
        val privacyInfoSwitch = privacyConfig.sdkPrivacyInfoSwitch
        // itemSize is used to skip the comma after the last entry. For example, ["a","b","c"]
        // becomes "a,b,c".
        val itemSize = privacyInfoSwitch?.deniedData?.size ?: 0

        privacyInfoSwitch?.deniedData?.forEachIndexed { index, item ->
            stringBuilder.append(item)
            if (index != itemSize - 1) {
                stringBuilder.append(",")
            }
        }

        foldItemList.add(
            FoldItem(
                title = getSdkString(R.string.anythink_debug_data_upload_setting),
                value = stringBuilder.toString()
                    .ifEmpty {
                        getSdkString(
                            R.string.anythink_debug_data_upload_setting_none
                        )

                    },
                itemType = if (stringBuilder.toString().isNotEmpty()) FoldItemType.BASIC_INFO_SUB else FoldItemType.BASIC_INFO
            )
        )

        // The second row depends on isCnSdk: it shows either the personalized ad status or the
        // GDPR description, which is empty when missing.
        foldItemList.add(
            if (isCnSdk()) {
                FoldItem(
                    title = getSdkString(R.string.anythink_debug_personal_ad_setting),
                    value = privacyConfig.personalAdStatus
                )
            } else {
                FoldItem(
                    title =  getSdkString(R.string.anythink_debug_gdpr_setting),
                    value = privacyConfig.sdkPrivacyInfoSwitch?.gdprDesc?:"",
                )
            }
        )
        return foldItemList
    }

    private fun getMediatedStatus(): MediatedInfo.MediatedStatus {
        return if (DebugUmpSdkManager.isMediated()) MediatedInfo.MediatedStatus.SUCCEED else MediatedInfo.MediatedStatus.UNMEDIATED
    }

    /**
     * Privacy always comes before permissions. Each call rebuilds both lists, but the privacy
     * values come from the lazy cache.
     */
    override fun getSettingItems(): List<FoldListData> {
        return listOf(
            createPrivacyConfig(),
            createPermissionConfig()
        )
    }
}
