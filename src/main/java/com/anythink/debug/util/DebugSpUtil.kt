/*
 * Reads and writes typed values in a named SharedPreferences file, which defaults to
 * DebuggerConst.DEBUGGER_UI_SP_NAME. The runtime type of the default or of the value picks the
 * typed getter or putter, so only String, Boolean, Int, Long and Float are handled. getValue logs
 * any exception and falls back to the default. setValue lets exceptions propagate and commits
 * synchronously.
 */
package com.anythink.debug.util

import android.content.Context
import android.content.SharedPreferences
import com.anythink.debug.DebuggerConst
import kotlin.jvm.JvmStatic

class DebugSpUtil {

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getValue(key: String, defValue: T, spName: String = DebuggerConst.DEBUGGER_UI_SP_NAME): T {
            DebugLog.d(
                DebugSpUtil::class.java.simpleName,
                "getValue() >>> key: $key, defValue: $defValue, spName: $spName"
            )
            // Starts as the default, so an unsupported type such as Double, or any exception
            // below, returns defValue unchanged.
            var result = defValue
            try {
                val context: Context = getSdkContext()
                val mSharedPref: SharedPreferences =
                    context.getSharedPreferences(spName, Context.MODE_PRIVATE)
                // The type comes from defValue, not from what is stored. Reading a key saved as
                // Int with a Long default such as 0L makes SharedPreferences throw
                // ClassCastException, which the catch below logs before the default is returned.
                if (defValue is String) {
                    result = mSharedPref.getString(key, defValue) as T
                } else if (defValue is Boolean) {
                    result = mSharedPref.getBoolean(key, defValue) as T
                } else if (defValue is Int) {
                    result = mSharedPref.getInt(key, defValue) as T
                } else if (defValue is Long) {
                    result = mSharedPref.getLong(key, defValue) as T
                } else if (defValue is Float) {
                    result = mSharedPref.getFloat(key, defValue) as T
                }
            } catch (t: Exception) {
                DebugLog.printErrStackTrace(
                    DebugSpUtil::class.java.simpleName,
                    t
                )
            }
            return result
        }

        @JvmStatic
        fun <T> setValue(key: String, value: T, spName: String = DebuggerConst.DEBUGGER_UI_SP_NAME) {
            DebugLog.d(
                DebugSpUtil::class.java.simpleName,
                "setValue() >>> key: $key, value: $value, spName: $spName"
            )
            val context: Context = getSdkContext()
            val preferences: SharedPreferences =
                context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            // A value of any other type, including null, matches no branch, so the commit below
            // writes nothing for this key.
            if (value is String) {
                editor.putString(key, value)
            } else if (value is Boolean) {
                editor.putBoolean(key, value)
            } else if (value is Int) {
                editor.putInt(key, value)
            } else if (value is Long) {
                editor.putLong(key, value)
            } else if (value is Float) {
                editor.putFloat(key, value)
            }
            // commit writes synchronously on the calling thread. Unlike getValue, nothing here
            // catches failures.
            editor.commit()
        }
    }
}
