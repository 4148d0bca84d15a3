/*
 * Closes every task of the app and then ends the process, or starts an activity of a reified type
 * with Int extras. The exit helper needs no state. The launch helper adds a new-task flag only
 * when the caller context is not an Activity.
 */
package com.anythink.debug.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent

/**
 * 关闭所有activity页面并退出进程
 */
internal fun Context.finishAllTasksAndExit() {
    val manager = applicationContext.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
    val appTasksList: List<ActivityManager.AppTask> = manager.appTasks
    for (appTask in appTasksList) {
        // Each task is finished and removed from recents before the process is killed, so none is
        // left to restore.
        appTask.finishAndRemoveTask()
    }
    System.exit(1)
}

/**
 * 跳转页面
 */
internal inline fun <reified T : Activity> Context.startActivityWithIntExtras(vararg params: Pair<String, Int>) {
    val intent = Intent(this, T::class.java)
    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
    // context such as the application context.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    for (param in params) {
        intent.putExtra(param.first, param.second)
    }

    startActivity(intent)
}
