/*
 * Passes the model's basic info fold list to the view: once from the return value, again from each
 * callback.
 */
package com.anythink.debug.contract.basicinfo

class BasicInfoPresenter(private val view: BasicInfoContract.View, private val basicInfoModel: BasicInfoContract.Model) : BasicInfoContract.Presenter {

    override fun loadFoldList() {
        val list = basicInfoModel.getBasicInfoFoldList {
            view.showBasicInfo(it)
        }
        view.showBasicInfo(list)
    }
}
