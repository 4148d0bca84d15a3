/*
 * Shows the content text of the fold item it was given and shares it as a one-entry JSON object
 * whose key is the item title.
 */
package com.anythink.debug.fragment.ump

import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.DebuggerShareBean
import org.json.JSONObject

class UmpTcfDetailsFragment : BaseUmpFragment() {

    private var tvDetails: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_ump_tcf_details
    }

    override fun getShareData(): DebuggerShareBean {
        val obj = JSONObject()
        // A missing title gives an empty key, and missing text gives an empty value.
        obj.put(foldItem?.title ?: "", tvDetails?.text?.toString() ?:"")
        return DebuggerShareBean(obj.toString())
    }

    override fun bindData() {
        super.bindData()
        // A missing item or view data leaves the text empty.
        tvDetails?.text = foldItem?.viewData?.content ?: ""
    }

    override fun findViews() {
        tvDetails = view?.findViewById(R.id.anythink_debug_tv_details)
    }

    companion object {

        @JvmStatic
        fun create(): BaseUmpFragment {
            return UmpTcfDetailsFragment()
        }

    }

}
