package com.anythink.debug.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.anythink.debug.R
import com.anythink.debug.activity.MainActivity
import com.anythink.debug.manager.DebugSdkBridge
import kotlin.jvm.JvmStatic

class ATDebuggerUITest {

    companion object {

        /**
         * Open the debug tool.
         * This debug tool must be opened after SDK initialization.
         *
         * @param context The context.
         */
        @JvmStatic
        fun showDebuggerUI(context: Context) {
            showDebuggerUI(context, "")
        }

        /**
         * Open the debug tool.
         * This debug tool must be opened after SDK initialization.
         *
         * @param context  The context.
         * @param debugKey The debug key.
         */
        @JvmStatic
        fun showDebuggerUI(context: Context, debugKey: String?) {
            try {
                // If the core class named by this resource cannot be loaded, an error is logged
                // and the UI is not opened.
                Class.forName(context.getString(R.string.anythink_debug_core_check_class))
            } catch (e: Exception) {
                Log.e("anythink",
                    context.getString(R.string.anythink_debug_core_check_failed))
                return
            }
            // The key is stored before the SDK info is requested. A null key is passed through
            // unchanged.
            DebugSdkBridge.setDebugKey(debugKey)
            DebugSdkBridge.getSdkInfo().let {
                if (it.isInitSdk()) {
                    val intent = Intent(context, MainActivity::class.java)
                    if (context !is Activity) {
                        // A non-Activity context has no task to start into, so Android requires
                        // this flag to start the activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } else {
                    Log.e("anythink", context.getString(R.string.anythink_debug_core_check_init))
                }
            }
        }
    }
}
