package com.anythink.debug.contract.ump

import com.anythink.debug.contract.base.IBasePresenter

class UmpPresenter(private val view: UmpContract.View, private val model: UmpContract.Model) : IBasePresenter {

    fun loadData() {
        model.getFoldListDataList {
            view.showFoldList(it)
        }
    }
}
