/*
 * Runs the source test screen. showAdTest builds a LoadAdBean from the network's debugger info,
 * opens debugger mode for that network and format, and then binds the bean and a listener to one
 * lazily created DebugAdProxy. Every listener callback turns an ad event into a localized message
 * for the view. loadAd, isAdReady and start then act on that proxy and report each call to the
 * view as well. refresh releases the proxy and clears the stored bean, and a new showAdTest binds
 * a fresh bean afterwards.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATDebuggerConfig
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.bean.AdFormat
import com.anythink.debug.bean.AdOperateFactory
import com.anythink.debug.bean.DebugAdProxy
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.IAdListener
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.manager.DebugModeManager
import com.anythink.debug.util.getSdkContext
import com.anythink.debug.util.getSdkString

class SourceTestPresenter(
    private val view: SourceTestContract.View,
    private val sourceTestModel: SourceTestContract.Model,
) :
    SourceTestContract.Presenter {

    /**
     * The proxy is created on first use and the presenter keeps the same instance. refresh
     * releases it but does not replace it.
     */
    private val debugAdProxy: DebugAdProxy by lazy {
        DebugAdProxy(AdOperateFactory)
    }

    /**
     * Holds the last bean that passed validation. It is null before the first valid showAdTest and
     * after refresh.
     */
    private var loadAdBean: LoadAdBean? = null

    private fun bindAdListener(loadAdBean: LoadAdBean) {
        // A bean missing its context or adFormat is reported with its toString and rejected. In
        // that case the proxy keeps whatever bean and listener it had before.
        if (loadAdBean.context == null || loadAdBean.adFormat == null) {
            showMessage(getSdkString(R.string.anythink_debug_debugger_params_error, loadAdBean.toString()))
            return
        }
        this.loadAdBean = loadAdBean

        // Overwrites any placementId and localExtra already on the bean. Both values come from the
        // model and depend only on adFormat.
        loadAdBean.placementId = sourceTestModel.getPlacementId(loadAdBean.adFormat)
        loadAdBean.localExtra = sourceTestModel.getLocalExtra(loadAdBean.adFormat)
        this.loadAdBean = loadAdBean

        // The bean is handed to the proxy before the listener is attached. Both must be set before
        // loadAd or start are used.
        debugAdProxy.setLoadAdBean(loadAdBean)
        debugAdProxy.setAdListener(object : IAdListener {
            override fun onLoadSucceed(isTimeout: Boolean) {
                // isTimeout only chooses which success message is shown. The load counts as
                // succeeded either way.
                val content = if (isTimeout)
                    getSdkString(R.string.anythink_debug_debugger_load_ad_succeed_timeout)
                else
                    getSdkString(R.string.anythink_debug_debugger_load_ad_succeed)
                showMessage(content)
            }

            override fun onLoadAdFailed(error: AdError?) {
                // A null error leaves an empty detail in the failure message.
                showMessage(getSdkString(R.string.anythink_debug_debugger_load_ad_failed, error?.fullErrorInfo ?: ""))
            }

            override fun onAdImpressed(adInfo: ATAdInfo?) {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_impressed))
            }

            override fun onAdClicked(adInfo: ATAdInfo?) {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_clicked))
            }

            // isSuccess does not change the message, so success and failure show the same text.
            override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_deep_link_callback))
            }

            override fun onDownloadConfirm(
                adInfo: ATAdInfo?,
                networkConfirmInfo: ATNetworkConfirmInfo?
            ) {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_download_confirm))
            }

            override fun onVideoEnd() {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_video_end))
            }

            override fun onVideoError(error: AdError?) {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_video_error, error?.fullErrorInfo ?: ""))
            }

            override fun onMessage(message: String) {
                showMessage(message)
            }

            override fun onAdClosed(adInfo: ATAdInfo?) {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_closed))
            }

            override fun onVideoStart() {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_video_start))
            }

            override fun onVideoProgress() {
                showMessage(getSdkString(R.string.anythink_debug_debugger_ad_video_progress))
            }
        })
    }

    /**
     * Builds five label/value rows in a fixed order: format type, platform name, platform ID,
     * adapter version and SDK version. Any null input or field gives an empty value. For example,
     * a networkFirmId of 8 shows as "8", and a null networkStatus blanks the last four rows. The
     * list title is empty.
     */
    override fun buildFoldData(
        debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
        networkStatus: MediatedInfo.NetworkStatus?
    ): FoldListData {
        val items = listOf<FoldItem>(
            FoldItem(getSdkString(R.string.anythink_debug_ad_format_type), debuggerInfo?.adFormatType ?: ""),
            FoldItem(getSdkString(R.string.anythink_debug_ad_platform), networkStatus?.networkName ?: ""),
            FoldItem(getSdkString(R.string.anythink_debug_ad_platform_id), networkStatus?.networkFirmId?.toString() ?: ""),
            FoldItem(getSdkString(R.string.anythink_debug_ad_platform_adapter_version), networkStatus?.adapterVersion ?: ""),
            FoldItem(getSdkString(R.string.anythink_debug_ad_platform_sdk_version), networkStatus?.networkVersion ?: ""),
        )

        return FoldListData("", items)
    }

    private fun showMessage(msg: String) {
        view.showMessage(msg)
    }

    override fun refresh() {
        // The proxy is released first, and then the stored bean is dropped.
        debugAdProxy.release()
        loadAdBean = null
    }

    private fun configureDebugger(networkFirmId: Int, adFormat: AdFormat, adDebugType: Int) {
        // The builder is keyed by the network firm ID, and exactly one format setter receives
        // adDebugType.
        val builder = ATDebuggerConfig.Builder(networkFirmId)
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                builder.setInterstitial(adDebugType)
            }

            AdFormat.REWARD_VIDEO -> {
                builder.setRewardedVideoType(adDebugType)
            }

            AdFormat.BANNER -> {
                builder.setBannerType(adDebugType)
            }

            AdFormat.NATIVE -> {
                builder.setNativeType(adDebugType)
            }

            // Splash and any other format use the splash debugger type
            else -> {
                builder.setSplashType(adDebugType)
            }
        }
        val debuggerConfig = builder.build()
        // Debugger mode is opened with the SDK context rather than the caller's activity.
        DebugModeManager.openDebuggerMode(
            context = getSdkContext(),
            debuggerConfig = debuggerConfig
        )
    }

    /**
     * When debuggerInfo is null, the debugger is configured as NATIVE with type 0, but the bean
     * gets a null adFormat. bindAdListener then rejects that bean, yet view.showLoadAdResult is
     * still called with it. A null networkStatus gives networkFirmId 0 in both places.
     */
    override fun showAdTest(
        activity: Activity?,
        llAdTestContainer: View?,
        flAdContainer: FrameLayout?,
        debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
        networkStatus: MediatedInfo.NetworkStatus?,
    ) {
        val loadAdBean =
            LoadAdBean(activity, debuggerInfo?.adFormat, llAdTestContainer = llAdTestContainer, flAdContainer = flAdContainer, networkFirmId = networkStatus?.networkFirmId ?: 0, adDebugType = debuggerInfo?.adDebugType ?: 0)

        // Debugger mode is opened before the listener is bound and before the view receives the
        // bean.
        configureDebugger(
            networkFirmId = networkStatus?.networkFirmId ?: 0,
            adFormat = debuggerInfo?.adFormat ?: AdFormat.NATIVE,
            adDebugType = debuggerInfo?.adDebugType ?: 0
        )

        bindAdListener(loadAdBean)

        view.showLoadAdResult(loadAdBean)
    }

    /**
     * The message is shown even when context is null. In that case no ad is shown.
     */
    override fun start(context: Context?) {
        // The "show ad" message is posted before the null check, so it appears even when nothing
        // is shown.
        showMessage(getSdkString(R.string.anythink_debug_debugger_show_ad))
        if (context != null) {
            debugAdProxy.showAd(context)
        }
    }

    override fun isAdReady(): Boolean {
        // The readiness value is both reported and returned. For example, a proxy that is not
        // ready shows "false" in the message and returns false.
        val isReady = this.debugAdProxy.isReady()
        showMessage(getSdkString(R.string.anythink_debug_debugger_is_ad_ready, isReady.toString()))
        return isReady
    }

    override fun loadAd() {
        // The message is posted before the load starts. The load uses the bean and listener bound
        // by the last valid showAdTest.
        showMessage(getSdkString(R.string.anythink_debug_debugger_load_ad))
        this.debugAdProxy.loadAd()
    }
}
