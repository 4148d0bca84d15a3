/*
 * Defines the view and model of the UMP pages. The view names the networks row it was opened for,
 * and the model builds either that row's vendor sections directly or the main page's sections
 * through a callback.
 */
package com.anythink.debug.contract.ump

import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.base.IBaseModel
import com.anythink.debug.contract.base.IBaseView

interface UmpContract {

    interface View : IBaseView {
        /**
         * The networks row the page was opened for, null for the UMP main page.
         */
        val foldItem: FoldItem?

        fun showFoldList(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        /**
         * The vendor sections of a networks row.
         */
        fun getFoldListData(item: FoldItem?): List<FoldListData>

        /**
         * The TCF parameter and CMP configuration sections, delivered on the main thread.
         */
        fun getFoldListDataList(callback: (List<FoldListData>) -> Unit)
    }
}
