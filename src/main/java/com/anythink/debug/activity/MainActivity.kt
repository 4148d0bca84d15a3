/*
 * Runs the debugger's home screen. At start it stores device info, then asks for the debugger SDK
 * info and shows a version tip when that info is not compatible. Every child of the root layout
 * except the title bar is wired to one shared click listener. The debug-mode button text is
 * refreshed on each resume.
 */
package com.anythink.debug.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.activity.base.BaseCommonViewActivity
import com.anythink.debug.manager.DebugModeManager
import com.anythink.debug.manager.DebugSdkBridge
import com.anythink.debug.view.TitleBar

class MainActivity : BaseCommonViewActivity() {

    private var layoutRoot: ViewGroup? = null
    private var tvDebugCheck: TextView? = null

    /**
     * Created once on first use and shared by all rows; it routes each click by view id.
     */
    private val onClickListener: (View?) -> Unit by lazy {
        MainActivityClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_ac_main
    }

    override fun initData() {
        super.initData()
        DebugModeManager.saveDeviceInfoInSp()

        // fetch debugger sdk info, and then if sdk info is not compatible, need to show tip..
        DebugModeManager.fetchDebuggerSdkInfo {
            val tvTip = findViewById<TextView>(R.id.anythink_debug_tv_version_tip)
            tvTip?.isSelected = true
            // The tip is hidden for a compatible SDK and visible otherwise.
            tvTip?.visibility = if (DebugSdkBridge.isCompatibleSdk(it)) View.GONE else View.VISIBLE
        }

    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // layoutRoot must already be set by setupViews; otherwise childCount is 0 and no listener
        // is bound.
        val childCount = layoutRoot?.childCount ?: 0
        for (i in 0 until childCount) {
            layoutRoot?.let {
                val childView = it.getChildAt(i)
                if (childView != null && childView !is TitleBar) {
                    childView.setOnClickListener(onClickListener)
                }
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        layoutRoot = findViewById(R.id.anythink_debug_ll_root)
        tvDebugCheck = findViewById(R.id.anythink_debug_tv_mediated_check)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here keeps the text in step with the current mode each time the screen
        // returns to view.
        updateDebugCheckText()
    }

    /**
     * Update debug status in debug mode btn
     * */
    private fun updateDebugCheckText() {
        val isOpen = DebugModeManager.isInDebuggerMode()
        val content = getString(if (isOpen) R.string.anythink_debug_mediated_check_open else R.string.anythink_debug_mediated_check_close)

        tvDebugCheck?.text = content
    }


}
