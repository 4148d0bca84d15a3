/*
 * A page's lifecycle works like this: onCreateView inflates getLayoutId, then onViewCreated runs
 * initViews and then initPresenter, so subclasses find their views before filling them.
 * updateFoldList records the list shown so getShareData can turn it into a share bean.
 * showFragment swaps the activity's content container to another page and adds it to the back
 * stack.
 */
package com.anythink.debug.fragment.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.anythink.debug.R
import com.anythink.debug.bean.DebuggerShareBean
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.toDebuggerShareBean

/**
 * A debugger page: its layout is inflated, then its views are looked up, then its presenter loads
 * the data.
 */
abstract class BaseFragment : Fragment() {

    /**
     * The list last shown, shared as JSON.
     */
    private var foldList: List<FoldListData>? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * The order matters: views must be found before the presenter fills them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initPresenter()
    }

    open fun initViews() {}

    open fun initPresenter() {}

    /**
     * Pages call this with the list they show, and the last call wins.
     */
    fun updateFoldList(foldListDataList: List<FoldListData>) {
        foldList = foldListDataList
    }

    /**
     * Returns null until updateFoldList has been called. Subclasses may override it.
     */
    open fun getShareData(): DebuggerShareBean? {
        return foldList?.toDebuggerShareBean()
    }

    /**
     * Opens another page over this one; Back returns here.
     */
    protected fun showFragment(fragment: Fragment) {
        // Without a fragment manager nothing happens. commitAllowingStateLoss still commits after
        // the state is saved, where commit would throw, and the change may then be lost on
        // restore.
        fragmentManager?.beginTransaction()
            ?.replace(R.id.anythink_debug_ac_content_container, fragment)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }
}
