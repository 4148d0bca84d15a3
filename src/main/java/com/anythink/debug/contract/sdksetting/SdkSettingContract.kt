/*
 * Declares the model of the SDK settings page, which returns its fold lists directly.
 */
package com.anythink.debug.contract.sdksetting

import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.base.IBaseModel

interface SdkSettingContract {

    interface Model : IBaseModel {
        fun getSettingItems(): List<FoldListData>
    }
}
