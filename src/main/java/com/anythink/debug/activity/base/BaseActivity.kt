/*
 * Fixes the creation order for every debugger page: onCreate sets the layout from getLayoutId and
 * then calls three hooks, each of which is empty unless a page overrides it.
 */
package com.anythink.debug.activity.base

import android.app.Activity
import android.os.Bundle
import com.anythink.debug.util.DebugCommonUtil

/**
 * The debugger's pages: the layout is set, then its views are looked up, then data and listeners
 * are bound.
 */
abstract class BaseActivity : Activity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The debugger's helpers read resources and preferences through this context.
        DebugCommonUtil.mContext = applicationContext
        setContentView(getLayoutId())
        // Views exist only after setContentView, so setupViews must follow it, and listeners bind
        // last so they see the data that initData set.
        setupViews()
        initData()
        bindClickListeners()
    }

    protected open fun setupViews() {}

    protected open fun initData() {}

    protected open fun bindClickListeners() {}
}
