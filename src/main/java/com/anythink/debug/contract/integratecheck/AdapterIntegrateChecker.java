/*
 * Checks whether an ad network adapter is fully integrated into the host app and builds a readable
 * report of whatever is missing. verify drives the run: it pulls each requirement list from an
 * ATInitMediation and hands it to one check per kind (SDK class, plugins, activities, services,
 * providers, meta-data, permissions, layout resources, adapter version). Five of those checks
 * compare the list against what PackageManager reports for the app's own manifest. Each check
 * writes to Logcat and, on failure, adds one line to the shared log buffer through appendLog,
 * which getLog returns after the run.
 */
package com.anythink.debug.contract.integratecheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class AdapterIntegrateChecker {

    private static final String TAG = "AdapterVerifyHelper";

    /**
     * Failure report shared by all checks; it is never cleared, so calling verify twice on one
     * instance appends the second run's failures after the first's.
     */
    private final StringBuilder log = new StringBuilder();

    public String getLog() {
        return log.toString();
    }

    /**
     * Check meta-data
     *
     * @param context
     * @param metaData
     */
    boolean checkMetaData(Context context, List<String> metaData) {
        // A null or empty requirement list passes without logging anything.
        if (metaData == null || metaData.size() == 0) {
            return true;
        }
        boolean success = true;
        StringBuilder failedLog = new StringBuilder();
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled; if the app
            // declares no meta-data at all that bundle is null, the lookup below throws, and the
            // catch fails the check with an empty name list.
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int metaValutSize = metaData.size();
            for (int i = 0; i < metaValutSize; i++) {
                String metaName = metaData.get(i);
                String metaV = applicationInfo.metaData.getString(metaName);
                // A key counts as missing when it is absent or its value is not a non-empty
                // string, since getString yields null for non-string values such as integers.
                if (TextUtils.isEmpty(metaV)) {
                    success = false;
                    failedLog.append(", ").append("\"").append(metaName).append("\"");
                }
            }
            // Every name is prefixed with ", ", so the first two characters are dropped: missing A
            // and B gives ", "A", "B"", which becomes ""A", "B"".
            if (failedLog.length() > 2) {
                failedLog.delete(0, 2);
            }
        } catch (Throwable e) {
            success = false;
            e.printStackTrace();
        }
        if (success) {
            Log.i(TAG, "meta-data: VERIFIED");
        } else {
            Log.e(TAG, "meta-data: Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
            appendLog("meta-data: Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
        }

        return success;
    }

    /**
     * Check Permission
     *
     * @param context
     * @param permissions
     */
    boolean checkPermissions(Context context, List<String> permissions) {
        // Null and empty lists both pass.
        if (permissions == null) {
            return true;
        }
        int permissionSize = permissions.size();
        if (permissionSize == 0) {
            return true;
        }
        StringBuilder failedLog = new StringBuilder();
        boolean allDeclare = false;
        try {
            // GET_PERMISSIONS fills requestedPermissions with the uses-permission entries of the
            // app's manifest.
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {//requestedPermissions为null，唯一的可能性就是该应用没有任何的权限申请。。所以allDeclare为默认值false。
                allDeclare = true;
                // Each required permission is matched exactly against the requested list; for
                // example, required [A, B] with only A requested leaves failedLog "B" and
                // allDeclare false.
                for (int i = 0; i < permissionSize; i++) {
                    String permission = permissions.get(i);
                    boolean isDeclare = false;
                    for (String declare : requestedPermissions) {
                        if (TextUtils.equals(permission, declare)) {
                            isDeclare = true;
                            break;
                        }
                    }
                    if (!isDeclare) {
                        allDeclare = false;
                        if (failedLog.length() != 0) {
                            failedLog.append(", ");
                        }
                        failedLog.append(permission);
                    }
                }
            } else {
                // With nothing requested, every required permission is reported, joined by ", ".
                for (int i = 0; i < permissionSize; i++) {
                    String permission = permissions.get(i);
                    if (i != 0) {
                        failedLog.append(", ");
                    }
                    failedLog.append(permission);
                }
            }

        } catch (Throwable e) {
            // Any PackageManager failure fails the check, and failedLog may then be partial or
            // empty.
            allDeclare = false;
            e.printStackTrace();
        }
        if (allDeclare) {
            Log.i(TAG, "Permission: VERIFIED");
        } else {
            Log.e(TAG, "Permission: Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
            appendLog("Permission: Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
        }

        return allDeclare;
    }

    /**
     * Searches public methods, inherited ones included, and returns the first whose name matches
     * regardless of parameter types, or null if none does.
     */
    private Method findMethod(Class<?> clazz, String methodName) {
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Adapter Version
     *
     * @param versionName
     */
    private boolean checkAdapterVersion(String versionName) {
        boolean success;
        // Passes only when the adapter version name starts with the core SDK version name, so an
        // adapter version may carry extra trailing parts; an empty or null adapter version fails.
        String atSdkVersionName = ATSDK.getSDKVersionName();
        success = !TextUtils.isEmpty(versionName) && versionName.startsWith(atSdkVersionName);

        if (!success) {
            String log = String.format("Adapter Version: The current Adapter version(%s) does not apply to the SDK version(%s).", versionName, atSdkVersionName);
            Log.e(TAG, log);
            appendLog(log);
        } else {
            Log.i(TAG, "Adapter Version: VERIFIED");
        }

        return success;
    }

    /**
     * Check SDK class
     *
     * @param className
     */
    boolean checkSdkClass(String className) {
        boolean hasClass;
        try {
            // Class.forName loads and initializes the class; any Throwable, not just
            // ClassNotFoundException, is treated as the network SDK being absent.
            Class.forName(className);
            hasClass = true;
            Log.i(TAG, "SDK: VERIFIED");
        } catch (Throwable e) {
            hasClass = false;
            Log.i(TAG, "SDK: NOT VERIFIED");
            appendLog("SDK: NOT VERIFIED");
        }

        return hasClass;
    }

    /**
     * A newline is added only before the second and later entries, so getLog has no leading or
     * trailing blank line.
     */
    private void appendLog(String log) {
        if (!TextUtils.isEmpty(this.log.toString())) {
            this.log.append("\n");
        }
        this.log.append(log);
    }

    public boolean verify(Context context, ATInitMediation mediation) {
        // Each check runs before the && with the running result, so one failure never
        // short-circuits the later checks and every problem is logged in a single run; the result
        // is true only if every check that runs passes.
        boolean verifySuccess = true;

        // Verify the SDK class
        verifySuccess = checkSdkClass(mediation.getNetworkSDKClass()) && verifySuccess;

        // Verify the plugin
        verifySuccess = checkDependencies(mediation.getPluginClassStatus()) && verifySuccess;

        // Verify the Activity
        verifySuccess = checkActivities(context, mediation.getActivityStatus()) && verifySuccess;

        // Verify the Service
        verifySuccess = checkServices(context, mediation.getServiceStatus()) && verifySuccess;

        // Verify the Provider
        verifySuccess = checkProviders(context, mediation.getProviderStatus()) && verifySuccess;

        // Verify the meta-data
        verifySuccess = checkMetaData(context, mediation.getMetaValutStatus()) && verifySuccess;

        // Verify the permission
        verifySuccess = checkPermissions(context, mediation.getPermissionStatus()) && verifySuccess;

        // Verify the resource
        verifySuccess = checkResources(context, mediation.getResourceStatus(), false) && verifySuccess;

        // Mediations that expose isMediationCSJ skip the adapter version check
        boolean isMediationCSJ = hasMediationCsj(mediation);
        if (!isMediationCSJ) {
            verifySuccess = checkAdapterVersion(mediation.getAdapterVersion()) && verifySuccess;
        }

        return verifySuccess;
    }

    /**
     * Verify the Activity
     *
     * @param context
     * @param activities
     */
    boolean checkActivities(Context context, List<String> activities) {
        // Only null returns early; an empty list loops zero times and reports VERIFIED.
        if (activities == null) {
            return true;
        }
        boolean declare = true;
        StringBuilder failedLog = new StringBuilder();
        for (String activityClassName : activities) {
            try {
                // An explicit Intent to the loaded class resolves only if the app's manifest
                // declares that activity; a class that cannot be loaded throws, and its error
                // message is logged instead of its name.
                Intent intent = new Intent(context, Class.forName(activityClassName));
                List<ResolveInfo> resolveInfoList = context.getPackageManager().
                        queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfoList.size() > 0) {
                    // continue skips the declare = false below; both the not-found branch and the
                    // catch fall through to it.
                    continue;
                } else {
                    failedLog.append(", ").append(activityClassName);
                }
            } catch (Throwable e) {
                failedLog.append(", error: ").append(e.getMessage());
            }
            declare = false;
        }

        if (failedLog.length() > 2) {
            failedLog.delete(0, 2);
        }

        if (declare) {
            Log.i(TAG, "Activities : VERIFIED");
        } else {
            Log.e(TAG, "Activities : Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
            appendLog("Activities : Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
        }

        return declare;
    }

    /**
     * Verify the Resource
     *
     * @param context
     * @param resources
     * @param vip
     */
    boolean checkResources(Context context, List<String> resources, boolean vip) {
        // A null or empty list passes.
        if (resources == null || resources.size() == 0) {
            return true;
        }
        // success stays false unless the loop finishes; an exception anywhere in the outer try is
        // swallowed and leaves the check failed.
        boolean success = false;
        String prefixStr = "";
        try {
            int resourceSize = resources.size();
            boolean valid = true;
            for (int i = 0; i < resourceSize; i++) {
                String resourceName = resources.get(i);
                if (TextUtils.isEmpty(prefixStr)) {
                    // Only the first name sets the wildcard prefix used in the failure message,
                    // cut at its first underscore: a name like "abc_native_ad" gives "abc_*".
                    prefixStr = resourceName.split("_")[0] + "_*";
                }
                // getIdentifier returns 0 when no layout of that name exists in the app package,
                // and the first such name stops the loop.
                int resourceId = context.getResources().getIdentifier(resourceName, "layout", context.getPackageName());
                if (resourceId <= 0) {
                    // 不存在该布局文件
                    valid = false;
                    break;
                }
                XmlResourceParser xmlResourceParser = null;
                try {
                    xmlResourceParser = context.getResources().getLayout(resourceId);
                    int type;
                    // Start tags named x with no attributes fail the layout, x tags with
                    // attributes are skipped, and the first other start tag accepts the layout,
                    // since its attribute count is never negative.
                    while ((type = xmlResourceParser.next()) != XmlPullParser.END_DOCUMENT) {
                        if (type != XmlResourceParser.START_TAG) {
                            continue;
                        }
                        if ("x".equalsIgnoreCase(xmlResourceParser.getName())) {
                            // an empty <x> element stands in for a stripped layout
                            if (xmlResourceParser.getAttributeCount() == 0) {
                                valid = false;
                                break;
                            }
                            continue;
                        }

                        if (xmlResourceParser.getAttributeCount() >= 0) {
                            break;
                        }
                    }
                } catch (Throwable th) {
                    // Parse errors are only printed and leave valid unchanged, so an unreadable
                    // layout still counts as present.
                    th.printStackTrace();
                } finally {
                    // The parser is closed on every path, including a break out of the read loop.
                    if (xmlResourceParser != null) {
                        xmlResourceParser.close();
                    }
                }
            }
            success = valid;
        } catch (Throwable e) {
        }
        if (success) {
            // vip only suppresses the success log; failures are always logged and appended.
            if (!vip) {
                Log.i(TAG, "Resource: VERIFIED");
            }
        } else {
            String log = "Resource: The " + prefixStr + " resources are missing. If shrinkResources is enabled, the " + prefixStr + " resources must be added to the whitelist (keep.xml)";
            Log.e(TAG, log);
            appendLog(log);
        }
        return success;
    }

    /**
     * Detects the method by reflection on the runtime class, so any public isMediationCSJ,
     * declared or inherited, qualifies; the method is never invoked, and a reflection failure
     * leaves the result false.
     */
    public boolean hasMediationCsj(ATInitMediation mediation) {
        Class<?> atInitClz = mediation.getClass();
        boolean isMediationCSJ = false;
        try {
            Method isMediatedSdkMethod = findMethod(atInitClz, "isMediationCSJ");
            if (isMediatedSdkMethod != null) {
                isMediationCSJ = true;
            }
        } catch (Throwable throwable) {
        }

        return isMediationCSJ;
    }

    /**
     * Check Dependence Plugin
     *
     * @param bakePluginMap 插件列表
     */
    boolean checkDependencies(Map<String, Boolean> bakePluginMap) {
        // Keys are plugin names and values say whether each is present; a null map passes, and for
        // example {p1=true, p2=false} fails with "p2".
        if (bakePluginMap == null) {
            return true;
        }

        boolean success = true;
        StringBuilder failedLog = new StringBuilder();

        for (String fullPlugin : bakePluginMap.keySet()) {
            if (!bakePluginMap.get(fullPlugin)) {
                success = false;
                failedLog.append(", ").append(fullPlugin);
            }
        }
        if (failedLog.length() > 2) {
            failedLog.delete(0, 2);
        }
        if (success) {
            Log.i(TAG, "Dependence Plugin: VERIFIED");
        } else {
            Log.e(TAG, "Dependence Plugin: Missing "
                    + failedLog.toString());
            appendLog("Dependence Plugin: Missing "
                    + failedLog.toString());
        }

        return success;
    }

    /**
     * Verify the Provider
     *
     * @param context
     * @param providers
     */
    boolean checkProviders(Context context, List<String> providers) {
        if (providers == null) {
            return true;
        }
        boolean declare = true;
        StringBuilder failedLog = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_PROVIDERS makes packageInfo.providers list the content providers the app
            // declares.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        } catch (Throwable throwable) {
            failedLog.append(", error: ").append(throwable.getMessage());
            declare = false;
        }

        // If the package lookup failed, the check returns false at once, without logging or
        // appending anything.
        if (packageInfo == null) {
            return false;
        }
        ProviderInfo[] manfestProvider = packageInfo.providers;
        // An app with no providers yields null, which is treated as empty, so every required
        // provider is reported missing.
        if (manfestProvider == null) {
            manfestProvider = new ProviderInfo[0];
        }
        for (String provider : providers) {
            boolean hasProvider = false;
            for (ProviderInfo info : manfestProvider) {
                // Matching is an exact comparison with ProviderInfo.name, the provider's fully
                // qualified class name.
                if (TextUtils.equals(info.name, provider)) {
                    hasProvider = true;
                    break;
                }
            }

            if (!hasProvider) {
                failedLog.append(", ").append(provider);
                declare = false;
            }

        }


        if (failedLog.length() > 2) {
            failedLog.delete(0, 2);
        }

        if (declare) {
            Log.i(TAG, "Providers : VERIFIED");
        } else {
            Log.e(TAG, "Providers : Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
            appendLog("Providers : Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
        }

        return declare;
    }

    /**
     * Verify the Service
     *
     * @param context
     * @param services
     */
    boolean checkServices(Context context, List<String> services) {
        // Works like checkActivities but uses queryIntentServices. A null list passes and an empty
        // one reports VERIFIED. A loaded class with no matching declared service is named in the
        // report, and a class that cannot be loaded logs its error message instead.
        if (services == null) {
            return true;
        }
        boolean declare = true;
        StringBuilder failedLog = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        for (String service : services) {
            try {
                Intent intent = new Intent(context, Class.forName(service));
                List<ResolveInfo> resolveInfoList = packageManager.
                        queryIntentServices(intent, PackageManager.MATCH_ALL);
                if (resolveInfoList.size() > 0) {
                    continue;
                } else {
                    failedLog.append(", ").append(service);
                }
            } catch (Throwable e) {
                failedLog.append(", error: ").append(e.getMessage());
            }
            declare = false;
        }
        if (failedLog.length() > 2) {
            failedLog.delete(0, 2);
        }

        if (declare) {
            Log.i(TAG, "Services : VERIFIED");
        } else {
            Log.e(TAG, "Services : Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
            appendLog("Services : Missing "
                    + failedLog.toString() + " declare in AndroidManifest");
        }
        return declare;
    }
}
