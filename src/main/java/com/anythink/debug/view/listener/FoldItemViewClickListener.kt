/*
 * Callbacks for taps and long presses on a fold row, passing the row's view and its FoldItem. An
 * implementer must write only onItemClick.
 */
package com.anythink.debug.view.listener

import android.view.View
import com.anythink.debug.bean.FoldItem

/**
 * Clicks on a FoldItemView, with the item it shows.
 */
interface FoldItemViewClickListener {

    fun onItemClick(view: View?, item: FoldItem?)

    /**
     * Returns whether the long click is consumed; by default it is not.
     */
    fun onItemLongClick(view: View?, item: FoldItem?): Boolean = false
}
