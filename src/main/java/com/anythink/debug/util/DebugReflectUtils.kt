/*
 * Calls a method by name through reflection.
 */
package com.anythink.debug.util

/**
 * 反射调用工具
 */
object DebugReflectUtils {

    /**
     * Calls the public no-argument method [name] of [clazz] on [target]. A missing method or a
     * failing call throws, so callers decide what a failure means.
     */
    fun invokeMethod(clazz: Class<*>, name: String, target: Any?): Any? {
        // getMethod finds public methods, including inherited ones. For a static method the target
        // may be null.
        return clazz.getMethod(name).invoke(target)
    }
}
