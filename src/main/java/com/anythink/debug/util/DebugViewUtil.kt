/*
 * Extension helpers for the debug views: they toggle visibility, set TextView size, colour and
 * weight, and build GradientDrawable backgrounds. The background helpers take radii in dp, convert
 * them with dpToPxFloat, and replace any existing background with a new drawable.
 */
package com.anythink.debug.util

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView

internal fun View.setGone() {
    visibility = View.GONE
}

internal fun View.setVisible() {
    visibility = View.VISIBLE
}

internal fun View.setCornerBackground(
    color: Int,
    leftTopCorner: Float,
    rightTopCorner: Float,
    leftBottomCorner: Float,
    rightBottomCorner: Float,
    shape: Int = GradientDrawable.RECTANGLE
) {
    val gradientDrawable = GradientDrawable().apply {
        this.shape = shape
        setColor(color)
        // GradientDrawable takes four x/y radius pairs clockwise from top-left, so each corner
        // appears twice and the bottom-right pair comes before bottom-left.
        cornerRadii = floatArrayOf(
            leftTopCorner.dpToPxFloat(), leftTopCorner.dpToPxFloat(),
            rightTopCorner.dpToPxFloat(), rightTopCorner.dpToPxFloat(),
            rightBottomCorner.dpToPxFloat(), rightBottomCorner.dpToPxFloat(),
            leftBottomCorner.dpToPxFloat(), leftBottomCorner.dpToPxFloat()
        )
    }
    background = gradientDrawable
}

internal fun View.setRadiusBackground(
    color: Int,
    cornerSize: Float,
    shape: Int = GradientDrawable.RECTANGLE
) {
    val gradientDrawable = GradientDrawable().apply {
        this.shape = shape
        setColor(color)
        cornerRadius = cornerSize.dpToPxFloat()
    }
    background = gradientDrawable
}

internal fun TextView.setTextStyle(
    textSizeSp: Float = 15f,
    color: Int = Color.parseColor("#666666"),
    isBold: Boolean = false
) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    setTextColor(color)
    // When isBold is false the typeface is not touched, so a bold style set earlier is kept.
    if (isBold) {
        setTypeface(null, Typeface.BOLD)
    }
}
