/*
 * Adds the placement-list load to the shared online presenter. Unlike the base loads, it needs no
 * attached context or placement, because it takes the context as an argument.
 */
package com.anythink.debug.contract.onlineplc.presenter

import android.content.Context
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.manager.DebugTaskManager

/**
 * Loads the placement list and hands it, or its error, to the view on the main thread.
 */
class OnlineAdPlcListPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcListPresenter {

    override fun loadPlcList(context: Context) {
        model.loadPlcList(context,
            callback = { DebugTaskManager.postToMainThread({ view.showFoldList(it) }) },
            errorCallback = { DebugTaskManager.postToMainThread({ view.onError(it) }) })
    }
}
