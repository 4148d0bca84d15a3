/*
 * Reads a text stream into one string and parses JSON files from the app assets. readJsonAsset
 * opens the asset through the SDK context, passes the stream to readStream and builds a JSONObject
 * from the result.
 */
package com.anythink.debug.util

import kotlin.jvm.JvmStatic
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class DebugFileUtil {
    companion object {
        @JvmStatic
        fun readStream(inputStream: InputStream): String {
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            val reader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // readLine strips line terminators, so lines are joined with no separator. This is
                // harmless for JSON but changes multi-line text.
                stringBuilder.append(line)
            }
            reader.close()
            return stringBuilder.toString()
        }

        /**
         * 读取 assets 目录下的 JSON 文件
         * @param filePath JSON 文件路径
         * @return JSONObject 对象，如果 assets 或文件流为空则返回 null
         */
        @JvmStatic
        fun readJsonAsset(filePath: String): JSONObject? {
            val context = getSdkContext()
            return context.assets?.let {
                // AssetManager.open throws an IOException for a missing file instead of returning
                // null. An invalid body makes JSONObject throw JSONException.
                val inputStream = it.open(filePath)
                inputStream?.let { stream ->
                    val json = readStream(stream)
                    JSONObject(json)
                }
            }
        }
    }
}
