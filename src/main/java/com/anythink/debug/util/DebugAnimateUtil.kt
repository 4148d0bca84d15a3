/*
 * Adds a null-tolerant rotation animation to views. ObjectAnimator animates the rotation property
 * through the given keyframe values.
 */
package com.anythink.debug.util

import android.animation.ObjectAnimator
import android.view.View

/**
 * Description:动画相关
 */

/**
 * 旋转动画
 */
fun View?.animateRotation(vararg values: Float, duration: Long = 500) {
    this ?: return

    val animator = ObjectAnimator.ofFloat(this, "rotation", *values)
    animator.setDuration(duration) // 动画时长
    animator.start()
}
