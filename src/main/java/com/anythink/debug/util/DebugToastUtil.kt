/*
 * Shows a toast centred with zero offsets, and returns before creating one when the message is
 * null or empty.
 */
package com.anythink.debug.util

import android.view.Gravity
import android.widget.Toast

class DebugToastUtil {
    companion object {
        fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
            if (msg.isNullOrEmpty()) {
                return
            }
            val toast = Toast.makeText(getSdkContext(), msg, duration)
            val xOffset = 0
            val yOffset = 0
            toast.setGravity(gravity, xOffset, yOffset)
            toast.show()
        }
    }
}
