/*
 * Fills the UMP page's fold list from the model: a page opened for one row gets that row's
 * sections at once, while the main page gets its sections later through a callback.
 */
package com.anythink.debug.contract.ump

import com.anythink.debug.contract.base.IBasePresenter

class UmpPresenter(private val view: UmpContract.View, private val model: UmpContract.Model) : IBasePresenter {

    /**
     * The main page shows the TCF parameters and CMP configuration; a networks row shows the
     * vendor sections of its networks.
     */
    fun loadData() {
        val item = view.foldItem
        if (item != null) {
            view.showFoldList(model.getFoldListData(item))
        } else {
            // The list reaches the view only when the model invokes this callback.
            model.getFoldListDataList {
                view.showFoldList(it)
            }
        }
    }
}
