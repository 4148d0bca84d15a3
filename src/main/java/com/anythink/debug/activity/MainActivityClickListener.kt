/*
 * Routes clicks on the debugger home screen by view id. The basic-info and SDK-setting rows both
 * open DeviceInfoActivity, each with its own page type. The mediated-check row opens
 * IntegrateStatusActivity, and the online-test row delegates to OnlinePlacementActivity.start. A
 * null view or an unknown id does nothing.
 */
package com.anythink.debug.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.anythink.debug.R

class MainActivityClickListener(private val activity: MainActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {
        val context: Context = activity
        when (v?.id) {
            R.id.anythink_debug_tv_basic_info -> {
                val intent = Intent(context, DeviceInfoActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed only when starting an activity from a context
                // that is not an activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Page type 1 makes DeviceInfoActivity show the basic-info fragment and title.
                intent.putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, DeviceInfoActivity.BASIC_INFO_PAGE_TYPE)
                context.startActivity(intent)
            }

            R.id.anythink_debug_tv_sdk_setting -> {
                val intent = Intent(context, DeviceInfoActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Page type 2 selects the SDK-setting page.
                intent.putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, DeviceInfoActivity.SDK_SETTING_PAGE_TYPE)
                context.startActivity(intent)
            }

            R.id.anythink_debug_tv_mediated_check -> {
                val intent = Intent(context, IntegrateStatusActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }

            R.id.anythink_debug_tv_ad_test_online -> {
                OnlinePlacementActivity.start(activity)
            }
        }
    }

}
