package com.anythink.debug.activity.base

import android.content.Intent
import android.view.View
import com.anythink.debug.R
import com.anythink.debug.bean.DebuggerShareBean
import com.anythink.debug.view.TitleBar

abstract class BaseCommonViewActivity : BaseActivity() {

    private var titleBar: TitleBar? = null

    /**
     * Returns the default title when you don't set the title by [setBarTitle]
     *
     * @return The default title
     */
    protected open fun getDefaultTitle(): String {
        return getString(R.string.anythink_debug_debugger_tool)
    }

    /**
     * Returns whether to support sharing data. The default is false
     *
     * @return whether to support sharing data
     */
    protected open fun isSupportShare(): Boolean {
        return false
    }

    /**
     * Set whether view supports sharing data
     *
     * @param shared Set whether it supports sharing data, the default is false.
     *
     *
     * When you set supported, the shared data comes from [getShareData].
     */
    protected open fun setShareSupported(shared: Boolean) {
        titleBar?.setShareSupport(shared)
    }

    /**
     * Get the data that shares the current page
     *
     * @return Data to be shared
     */
    protected open fun getShareData(): DebuggerShareBean? {
        return null
    }


    override fun setupViews() {
        initTitleBar()
    }

    private fun initTitleBar() {
        // If the layout has no view with this id, titleBar stays null and every title bar call
        // below is skipped.
        titleBar = findViewById(R.id.anythink_debug_title_bar)
        val title = getDefaultTitle()
        // An empty default title leaves the title bar showing whatever title the layout already
        // set.
        if (title.isNotEmpty()) {
            titleBar?.setTitle(title)
        }

        // This runs after titleBar is looked up, because setShareSupported does nothing while
        // titleBar is still null.
        setShareSupported(isSupportShare())

        titleBar?.setOnBackListener(::onBackClicked)
        titleBar?.setOnShareListener(::onShareClicked)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onShareClicked(view: View) {
        // Nothing is shared when getShareData returns null or its text is null or empty.
        getShareData()
            ?.takeIf { !it.getShareText().isNullOrEmpty() }
            ?.let { bean ->
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_TEXT, bean.getShareText())
                startActivity(Intent.createChooser(intent, "Share Debugger Data"))
            }
    }


    /**
     * Set the title of titlebar
     *
     * @param title title of titlebar
     */
    protected fun setBarTitle(title: String) {
        // The view is looked up again here, so this also works before setupViews has assigned
        // titleBar.
        findViewById<TitleBar>(R.id.anythink_debug_title_bar)?.setTitle(title)
    }

}
