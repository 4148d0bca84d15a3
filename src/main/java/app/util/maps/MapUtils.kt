/*
 * Declares two private inline map extensions; suppressing visibility errors lets them use the
 * internal InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.maps

import kotlin.internal.InlineOnly

/**
 * Casts away variance so a plain K key and V default can be passed to getOrDefault.
 */
@SinceKotlin("1.2")
@InlineOnly
private inline fun <K, V> Map<out K, out V>.getOrDefaultValue(key: K, defaultValue: V): V = (this as Map<K, V>).getOrDefault(key, defaultValue)


@SinceKotlin("1.2")
@InlineOnly
private inline fun <K, V> Map<out K, out V>.removeEntry(key: K, value: V): Boolean = (this as MutableMap<K, V>).remove(key, value)
