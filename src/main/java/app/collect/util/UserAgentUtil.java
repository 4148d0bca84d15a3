/*
 * Caches the WebView user agent through Preferences and reports either the app version or the
 * distribution channel.
 */
package app.collect.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import app.AppInfo;

public class UserAgentUtil {

    private static final String USER_AGENT_KEY = "USER_AGENT";

    /**
     * 获取 UA
     *
     * @param mActivity 当前上下文
     * @return UA
     */
    public static String getUserAgent(Activity mActivity) {
        // The first call, or any call while the stored value is empty, builds a WebView to read
        // the agent and stores it. Two WebViews are created: one supplies the returned string, the
        // other the stored one. Later calls read the cached value without creating a WebView.
        if (TextUtils.isEmpty(Preferences.getInstance().getString(USER_AGENT_KEY, "", false))) {
            String agent = new WebView(mActivity).getSettings().getUserAgentString();
            Preferences.getInstance().putString(USER_AGENT_KEY, new WebView(mActivity).getSettings().getUserAgentString(), false);
            return agent;
        } else {
            return Preferences.getInstance().getString(USER_AGENT_KEY, "", false);
        }
    }

    /**
     * 获取App版本
     *
     * @param context
     * @return App版本
     */
    public static String getAppVersion(Context context, boolean isChannel) {
        // With isChannel set, AppInfo.channel is returned without touching the package manager.
        // Otherwise the result is the package's versionName, which may be null, or "" when the
        // package is not found.
        String versionName = "";
        try {
            if (isChannel) {
                return AppInfo.channel;
            } else {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
