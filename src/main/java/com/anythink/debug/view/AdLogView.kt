/*
 * Log area that scrolls: appendLog adds one line and scrolls so the newest text stays at the
 * bottom, and the touch listener stops the parent from taking drags inside it.
 */
package com.anythink.debug.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.util.setRadiusBackground

/**
 * 广告日志展示区
 * */
internal class AdLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    init {
        movementMethod = ScrollingMovementMethod.getInstance()
        setOnTouchListener { v, event ->
            // 按下和滑动时阻止父布局拦截触摸事件，抬起时恢复
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the TextView still handle the event, so ScrollingMovementMethod
            // does the scrolling.
            false
        }
        setRadiusBackground(
            context.resources.getColor(R.color.anythink_debug_EAEAEA),
            6f
        )
    }

    /**
     * 拼接日志内容
     * */
    fun appendLog(msg: String) {
        text = StringBuffer().append(text.toString()).append(msg).append("\n").toString()
        // Content height estimate: 20 lines of 40px give 800, and in a 300px-tall view that
        // scrolls to y=500.
        val totalHeight = lineCount * lineHeight
        // 新增的文本动态变化，使内容一直都能处于最底部
        if (totalHeight > height) {
            val scrollToY = totalHeight - height
            scrollTo(0, scrollToY)
        }
    }

    /**
     * 清空内容
     * */
    fun clearLog() {
        // Scroll resets first so the emptied view is not left offset.
        scrollTo(0, 0)
        text = ""
    }
}
