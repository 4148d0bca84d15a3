/*
 * Routes debug logging through a swappable ATPoLogInterface held in impl, which starts as a
 * logcat-backed object. The static facade methods append the calling thread's id to the message
 * and pass the tag, message and arguments on to impl. The implementation runs String.format only
 * when arguments were passed. Calling setDebugLogImp redirects every later call, and passing null
 * turns logging off.
 */
package com.anythink.debug.util

import android.util.Log
import kotlin.jvm.JvmStatic

class DebugLog {

    companion object {

        /**
         * Contract for a replacement logger: msg and format are format strings, filled in only
         * from the vararg arguments that follow them.
         */
        interface ATPoLogInterface {
            fun warn(tag: String?, msg: String, vararg obj: Any?)
            fun printErrStackTrace(tag: String?, tr: Throwable?, format: String?, vararg obj: Any?)
            fun verbose(tag: String?, msg: String, vararg obj: Any?)
            fun info(tag: String?, msg: String, vararg obj: Any?)
            fun error(tag: String?, msg: String, vararg obj: Any?)
            fun debug(tag: String?, msg: String, vararg obj: Any?)
        }


        val ONLINE_TAG = "anythink_online_test"

        // Logcat-backed implementation of ATPoLogInterface
        private val debugLog = object : ATPoLogInterface{
            override fun warn(tag: String?, msg: String, vararg obj: Any?) {
                var message = msg
                // With no arguments the message is logged exactly as given, so a literal percent
                // sign in a message without arguments never reaches String.format.
                if (obj.isNotEmpty()) {
                    message = java.lang.String.format(msg, *obj).toString()
                }
                Log.w(tag, message)
            }

            override fun printErrStackTrace(
                tag: String?,
                tr: Throwable?,
                format: String?,
                vararg obj: Any?
            ) {
                var message = format
                // A null or empty format logs only the throwable's message, or an empty line when
                // tr or its message is null, and skips the stack trace. The facade's default
                // format is "", so printErrStackTrace(tag, tr) always takes this branch.
                if (message.isNullOrEmpty()) {
                    Log.e(tag, tr?.message ?: "")
                    return
                }
                if (obj.isNotEmpty()) {
                    // The non-null assertion holds because a null or empty format has already
                    // returned above.
                    message = java.lang.String.format(format!!, *obj).toString()
                }
                // The formatted message and the full stack trace go into one Log.e entry,
                // separated by two spaces.
                Log.e(tag, "$message  ${Log.getStackTraceString(tr)}")
            }

            override fun verbose(tag: String?, msg: String, vararg obj: Any?) {
                var message = msg
                if (obj.isNotEmpty()) {
                    message = java.lang.String.format(msg, *obj).toString()
                }
                Log.v(tag, message)
            }

            override fun info(tag: String?, msg: String, vararg obj: Any?) {
                var message = msg
                if (obj.isNotEmpty()) {
                    message = java.lang.String.format(msg, *obj).toString()
                }
                Log.i(tag, message)
            }

            override fun error(tag: String?, msg: String, vararg obj: Any?) {
                var message = msg
                if (obj.isNotEmpty()) {
                    message = java.lang.String.format(msg, *obj).toString()
                }
                Log.e(tag, message)
            }

            override fun debug(tag: String?, msg: String, vararg obj: Any?) {
                var message = msg
                if (obj.isNotEmpty()) {
                    message = java.lang.String.format(msg, *obj).toString()
                }
                Log.d(tag, message)
            }

        }

        /**
         * The logcat implementation until setDebugLogImp replaces it; while this is null, every
         * facade call below is silently dropped.
         */
        var impl: ATPoLogInterface? = debugLog

        fun setDebugLogImp(imp: ATPoLogInterface?) {
            // This affects every facade call made after it; null makes each of them a no-op.
            impl = imp
        }

        /**
         * For example, "load ok" logged on thread 12 becomes "load ok threadId = 12". The suffix
         * is added before formatting, so it becomes part of the format string.
         */
        private fun appendThreadId(msg: String): String {
            return msg + " threadId = " + Thread.currentThread().id
        }


        @JvmStatic
        fun printErrStackTrace(tag: String?, tr: Throwable?, format: String? = "", vararg obj: Any?) {
            impl?.printErrStackTrace(tag, tr, format, *obj)
        }

        @JvmStatic
        fun w(tag: String?, msg: String, vararg obj: Any?) {
            // When impl is null, the message and its arguments are dropped without being
            // formatted.
            impl?.warn(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun v(tag: String?, msg: String, vararg obj: Any?) {
            impl?.verbose(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun i(tag: String?, msg: String, vararg obj: Any?) {
            impl?.info(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun e(tag: String?, msg: String, vararg obj: Any?) {
            impl?.error(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun d(tag: String?, msg: String, vararg obj: Any?) {
            impl?.debug(tag, appendThreadId(msg), *obj)
        }
    }
}
