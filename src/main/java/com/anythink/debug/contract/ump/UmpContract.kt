package com.anythink.debug.contract.ump

import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.base.IBaseModel
import com.anythink.debug.contract.base.IBaseView

interface UmpContract {

    interface View : IBaseView {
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
