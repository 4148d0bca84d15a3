/*
 * Defines the basic info page's view, model and presenter. The model returns fold lists at once
 * and again through its callback, and the view shows each list it is given.
 */
package com.anythink.debug.contract.basicinfo

import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.base.IBaseModel
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.base.IBaseView

interface BasicInfoContract {

    interface View : IBaseView {
        fun showBasicInfo(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        /**
         * Returns the lists at once; updateCallback gets them again once the SDK's values arrive.
         */
        fun getBasicInfoFoldList(updateCallback: ((List<FoldListData>) -> Unit)): List<FoldListData>
    }

    interface Presenter : IBasePresenter {
        fun loadFoldList()
    }
}
