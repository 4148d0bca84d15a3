/*
 * Package helpers: install and uninstall go through system intents, and getPackageInfo2 looks up
 * package metadata. The remaining queries return fixed values without examining any package.
 */
package app.collect.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

    /**
     * This always returns a new, empty, mutable list, whatever the flag.
     */
    public static List<ApplicationInfo> getInstalledApps(Context context,
                                                         boolean getSystemPackages) {
        List<ApplicationInfo> apps = new ArrayList<>();
        return apps;
    }

    public static void installApk(Context context, String path) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application context,
        // start the installer activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static boolean isSuccessCode(int statusCode) {
        // Only 0 counts as success; every other status is a failure.
        return statusCode == 0;
    }

    /**
     * Whether the package is a system app.
     *
     * @param packageInfo PackageInfo
     * @return boolean
     */
    private boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags &
                ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isPackageDisabled(final String pkgName) {
        return false;
    }

    /**
     * getMethods lists public methods including inherited ones. Every match overwrites types, so
     * with overloads the last match in the returned array wins. If there is no match, the result
     * is null.
     */
    private static Class<?>[] findParameterTypes(Class<?> clazz, String methodName) {
        Class<?>[] types = null;
        Method[] methods = clazz.getMethods();
        for (Method item : methods) {
            if (item.getName().equals(methodName))
                types = item.getParameterTypes();
        }
        return types;
    }

    public static void uninstallPackage(Context context, String pkgName) {
        // The package: URI with ACTION_DELETE asks the system to show its uninstall prompt for
        // pkgName. NEW_TASK is needed here for the same reason as in installApk.
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.parse("package:" + pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(String urlScheme) {
        return false;
    }

    /**
     * GET_ACTIVITIES also fills the activities array. A package that is not installed prints the
     * stack trace and returns null.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * The checks from here to the end of the class return fixed results and ignore their argument.
     */
    public static boolean isDebugBuild(String pkg) {
        return false;
    }

    public static boolean isProxyEnabled(String reason) {
        return false;
    }

    public static boolean isNetworkAvailable(String stubbie) {
        return true;
    }

    public static boolean isPermissionGranted(String reason) {
        return true;
    }

}
