/*
 * Builds the debug popups: a group picker shown below an anchor view and a one-button message
 * dialog. The picker inflates its layout through DebugPopupWindow, puts a rounded light background
 * on the content and a transparent window background behind it, and fills its list from the given
 * groups.
 */
package com.anythink.debug.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import com.anythink.debug.R
import com.anythink.debug.adapter.PlaceGroupPopAdapter
import com.anythink.debug.bean.DebugPopWindowData
import com.anythink.debug.util.getSdkString
import com.anythink.debug.util.setRadiusBackground

/**
 * 对话框管理类
 */
class DebugDialogManager {
    companion object {
        /**
         * 展示分组选择弹窗
         */
        fun showPlaceGroupPopup(
            context: Context,
            anchorView: View,
            xOff: Int = 0,
            yOff: Int = 0,
            placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
            clickCallback: ((DebugPopWindowData.PlaceGroupData) -> Unit)? = null
        ): PopupWindow {
            val debugPopWindow = DebugPopupWindow(context, R.layout.anythink_debug_layout_popup_place_group)
            debugPopWindow.contentView?.let {
                // The colour and the 6f radius are applied to the inflated content view, so the
                // rounded shape shows through the transparent window background set next.
                it.setRadiusBackground(context.resources.getColor(R.color.anythink_debug_F8F8F9), 6f)
            }
            debugPopWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            debugPopWindow.contentView?.findViewById<ListView>(R.id.anythink_debug_lv_group)?.let {
                // When the adapter invokes its callback with a group, the popup is dismissed first
                // and only then is the optional callback called; with a null callback, a selection
                // just closes the popup.
                val adapter = PlaceGroupPopAdapter(context, placeGroupDataList) {
                    debugPopWindow.dismiss()
                    clickCallback?.invoke(it)
                }
                it.adapter = adapter
            }
            debugPopWindow.showAnchored(anchorView, xOff, yOff)
            // Returned while already showing, so the caller can dismiss it later.
            return debugPopWindow
        }

        /**
         * 生成确认对话框
         */
        fun showConfirmDialog(context: Context, msg: String, positiveText: String = getSdkString(R.string.anythink_debug_dialog_confirm)) {
            // The single button only dismisses the dialog and reports nothing back; by default its
            // label is the SDK confirm string.
            AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(positiveText) { dialog, _ ->
                        dialog?.dismiss()
                    }.show()
        }

    }
}
