/*
 * Requests debugger fold data for a network status from the model and forwards the delivered list
 * to the view.
 */
package com.anythink.debug.contract.debuggerinfo

import com.anythink.debug.bean.MediatedInfo

class DebuggerInfoPresenter(private val view: DebuggerInfoContract.View, private val model: DebuggerInfoContract.Model) : DebuggerInfoContract.Presenter {

    override fun requestFoldData(networkStatus: MediatedInfo.NetworkStatus?) {
        model.queryFoldList(networkStatus) {
            view.showFoldList(it)
        }
    }
}
