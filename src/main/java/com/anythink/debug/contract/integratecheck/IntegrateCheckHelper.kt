/*
 * Builds the integration status of each ad network for a debug screen from two bundled JSON
 * assets, choosing sections by SDK region and device language and probing the classpath by
 * reflection. checkNetworkIntegration loads both assets once, walks the firm-id to name map and,
 * for each network that also has a class-check entry, looks for an SDK class. It tries the primary
 * class name first and then the alternative names. When a class is found it passes the status to
 * verifyAdapter, which obtains the adapter's singleton and runs AdapterIntegrateChecker on it.
 * buildAdvice adds the advice text for each network.
 */
package com.anythink.debug.contract.integratecheck

import com.anythink.core.api.ATInitMediation
import com.anythink.debug.R
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.util.DebugDeviceUtils
import com.anythink.debug.util.DebugFileUtil
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.getDrawableResId
import com.anythink.debug.util.getSdkContext
import com.anythink.debug.util.getSdkString
import com.anythink.debug.util.isCnSdk
import com.anythink.debug.util.removeUaPrefix
import org.json.JSONObject

class IntegrateCheckHelper {

    /**
     * Stays null until the first successful read, and this null check also decides whether
     * networkDebugAdvice is reloaded, so both assets are read again on later calls only while this
     * one is still missing.
     */
    private var networkConfig: JSONObject? = null
    private var networkDebugAdvice: JSONObject? = null

    companion object {
        private const val TAG = "IntegrateCheckHelper"
        private const val CONFIG_FILE_PATH = "network_debug_config.json"

        // network_debug_advice.json
        private const val ADVICE_FILE_PATH = "network_debug_advice.json"

        //firmId
        private const val CHINA_FIRMID_NETWORK_KEY = "china_firmid_network"
        private const val CHINA_FIRMID_NETWORK_EN_KEY = "china_firmid_network_en"
        private const val NONCHINA_FIRMID_NETWORK_KEY = "nonchina_firmid_network"

        // network_debug_config.json
        private const val NETWORK_SDK_CLASS_CHECK_KEY = "network_sdk_class_check"
        private const val CHINA_KEY = "china"
        private const val NONCHINA_KEY = "nonchina"
        private const val SDK_CLASS_KEY = "sdk_class"
        private const val ADAPTER_CLASS_KEY = "adapter_class"

        private const val FIRMID_SDK_NEW_VERSION_CLASS_KEY = "network_sdk_class_check_new"

        private const val SDK_CLASS_ARRAY_KEY = "sdk_class_array"
        private const val DEBUG_MODE_DISABLE_NETWORK_FIRMID_KEY =
            "debug_mode_disable_network_firmid"

        private const val ADVICE_KEY = "advice"
        private const val ADVICE_EN_KEY = "advice_en"

    }

    /**
     * Joins the strings of the firm's advice array with newlines, for example ["a","b"] becomes
     * "a\nb". The Chinese or English array is chosen by device language. A missing firm entry or
     * advice array makes org.json throw, and the catch turns that into "".
     */
    private fun buildAdvice(jsonObj: JSONObject?, firmId: String): String {
        try {
            val adviceKey = if (DebugDeviceUtils.isChineseLanguage()) ADVICE_KEY else ADVICE_EN_KEY
            val jsonObject = jsonObj?.getJSONObject(firmId) ?: return ""
            val jsonArr = jsonObject.getJSONArray(adviceKey) ?: return ""
            val sb = StringBuilder()
            val len = jsonArr.length()
            for (i in 0 until len) {
                sb.append(jsonArr.getString(i))
                if (i != jsonArr.length() - 1) {
                    sb.append("\n")
                }
            }
            return sb.toString()
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * Returns null when any required config section is absent or any step throws. Otherwise it
     * returns one status per network present in both the name map and the class-check map.
     */
    fun checkNetworkIntegration(): MutableList<MediatedInfo.NetworkStatus>? {
        try {
            if (networkConfig == null) {
                networkConfig = DebugFileUtil.readJsonAsset(CONFIG_FILE_PATH)
                networkDebugAdvice = DebugFileUtil.readJsonAsset(ADVICE_FILE_PATH)
            }
            // The advice map is keyed by region only. Language is resolved later inside
            // buildAdvice.
            val adviceJsonObj = networkDebugAdvice?.getJSONObject(
                if (isCnSdk()) {
                    CHINA_FIRMID_NETWORK_KEY
                } else {
                    NONCHINA_FIRMID_NETWORK_KEY
                }
            )
            // A CN SDK picks Chinese or English network names by device language. Other SDKs
            // always use the non-China name map.
            val firmIdNetwork =
                networkConfig?.getJSONObject(if (isCnSdk()) {
                    if (DebugDeviceUtils.isChineseLanguage()) {
                        CHINA_FIRMID_NETWORK_KEY
                    } else {
                        CHINA_FIRMID_NETWORK_EN_KEY
                    }
                } else {
                    NONCHINA_FIRMID_NETWORK_KEY
                }) ?: return null
            val sdkClassCheck = networkConfig?.getJSONObject(NETWORK_SDK_CLASS_CHECK_KEY)
                ?.getJSONObject(if (isCnSdk()) CHINA_KEY else NONCHINA_KEY)
                ?: return null

            // disable network firmId list
            val disableFirmIdArr =
                networkConfig?.getJSONArray(DEBUG_MODE_DISABLE_NETWORK_FIRMID_KEY)
            // getJSONArray throws when the disable key is absent, and that aborts the whole check
            // with null. Firm ids listed here get isSupportDebugMode set to false.
            val disableFirmIdList = mutableListOf<Int>()
            if (null != disableFirmIdArr) {
                for (i in 0 until disableFirmIdArr.length()) {
                    disableFirmIdList.add(disableFirmIdArr.getInt(i))
                }
            }

            val networkList = mutableListOf<MediatedInfo.NetworkStatus>()
            val iterator = firmIdNetwork.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Networks with no class-check entry are skipped entirely and never appear in the
                // result.
                val classCheckValue: JSONObject =
                    sdkClassCheck.optJSONObject(key) ?: continue
                // A non-numeric key throws NumberFormatException, and the outer catch then
                // discards the whole list.
                val networkFirmId = key.toInt()
                val networkName =
                    firmIdNetwork.getString(key)

                // The icon resource is found by name, so firm key 8 looks up
                // "anythink_debug_network_icon_8".
                val networkIconDrawableId = getDrawableResId("anythink_debug_network_icon_$key")
                val advice = buildAdvice(adviceJsonObj, key)

                val mediationNetwork = MediatedInfo.NetworkStatus(
                    networkFirmId,
                    networkIconDrawableId,
                    networkName, suggestThirdPartyAdapterVersion = advice, isSupportDebugMode = !(disableFirmIdList.contains(key.toInt()))
                )


                val adapterClassName = classCheckValue.optString(ADAPTER_CLASS_KEY)

                // Failing to load the primary SDK class, including when its name is empty, falls
                // through to the alternative class names below. verifyAdapter catches its own
                // errors, so it does not trigger this path.
                try {
                    val className = classCheckValue.optString(SDK_CLASS_KEY)
                    Class.forName(className)
                    verifyAdapter(mediationNetwork, adapterClassName)
                } catch (throwable: Throwable) {
                    // Look up thirdparty SDK classes at different versions
                    val newVersionJsonObj = networkConfig?.getJSONObject(
                            FIRMID_SDK_NEW_VERSION_CLASS_KEY
                    )
                    // If the new-version section is missing, getJSONObject throws from inside this
                    // catch, and the outer handler returns null.
                    val sdkClassArr =
                        newVersionJsonObj?.optJSONObject(key)?.optJSONArray(SDK_CLASS_ARRAY_KEY)

                    if (sdkClassArr == null || sdkClassArr.length() == 0) {
                        mediationNetwork.mediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED
                    } else {
                        // The first name in the array that loads is enough. The remaining names
                        // are not tried.
                        var classFoundSucceeded = false
                        for (i in 0 until sdkClassArr.length()) {
                            try {
                                val stringItem = sdkClassArr.optString(i)
                                Class.forName(stringItem)
                                classFoundSucceeded = true
                                break
                            } catch (ignored: Throwable) {
                                continue
                            }
                        }

                        if (classFoundSucceeded) {
                            verifyAdapter(mediationNetwork, adapterClassName)
                        } else {
                            mediationNetwork.mediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED
                        }
                    }
                }


                networkList.add(mediationNetwork)
            }

            return networkList;
        } catch (e: Exception) {
            DebugLog.d(TAG, "checkNetworkIntegration() >>> failed: " + e.message)
        }
        return null
    }


    /**
     * Writes its result into networkStatus in place: the versions, mediatedStatus and errorMsg
     * when verification fails.
     */
    private fun verifyAdapter(
        networkStatus: MediatedInfo.NetworkStatus,
        adapterClassName: String
    ) {
        try {
            val adapterClass = Class.forName(adapterClassName)
            // getInstance must be a method declared on the adapter class itself. invoke(null)
            // below only works when it is static.
            val getInstanceMethod = adapterClass.getDeclaredMethod("getInstance")


            var instance: Any? = null
            try {
                // If the singleton cannot be created, instance stays null and the network is
                // marked UNMEDIATED by the else branch.
                instance = getInstanceMethod.invoke(null)
            } catch (throwable1: Throwable) {
                DebugLog.e(
                    TAG,
                    "Cannot instantiate " + adapterClass.name + ", please check if a third-party SDK is imported"
                )
            }

            if (instance is ATInitMediation) {
                val mediationChecker = AdapterIntegrateChecker()
                // A null or empty network version shows the default tip string instead.
                networkStatus.networkVersion = if (instance.networkVersion.isNullOrEmpty()) {
                    getSdkString(R.string.anythink_debug_default_tip)
                } else instance.networkVersion

                networkStatus.adapterVersion =
                    if (mediationChecker.hasMediationCsj(instance)) {
                        getSdkString(R.string.anythink_debug_mix_version)
                    } else {
                        instance.adapterVersion.removeUaPrefix()
                    }

                // The checker's log is read only after verify has run and is attached only on
                // failure, so a successful network keeps its previous errorMsg.
                val verifySucceed = mediationChecker.verify(getSdkContext(), instance)
                if (verifySucceed) {
                    networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.SUCCEED
                } else {
                    networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.FAILED
                }

                if (!verifySucceed) {
                    networkStatus.errorMsg = mediationChecker.log
                }

            } else {
                networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.UNMEDIATED
            }
        } catch (throwable: Throwable) {
            // A missing adapter class or a missing getInstance method ends here, marking the
            // network FAILED with the not-integrated message.
            throwable.printStackTrace()
            networkStatus.mediatedStatus = MediatedInfo.MediatedStatus.FAILED
            networkStatus.errorMsg =
                getSdkString(R.string.anythink_debug_un_integrate_adapter)
        }
    }

}
