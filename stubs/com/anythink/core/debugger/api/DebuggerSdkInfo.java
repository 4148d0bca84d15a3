/*
 * Stand-in for the ad SDK's state as the debugger sees it (com.anythink.core.debugger.api):
 * app id, whether it is initialised, version, the device data it is denied to upload and the
 * debugger version it is incompatible with (empty: none).
 */
package com.anythink.core.debugger.api;

public class DebuggerSdkInfo {
    private final String appId;
    private final boolean initSdk;
    private final String versionName;
    private final String[] deniedUploadDeviceInfo;
    private final String incompatibleVersion;

    public DebuggerSdkInfo(String appId, boolean initSdk, String versionName,
                           String[] deniedUploadDeviceInfo, String incompatibleVersion) {
        this.appId = appId;
        this.initSdk = initSdk;
        this.versionName = versionName;
        this.deniedUploadDeviceInfo = deniedUploadDeviceInfo;
        this.incompatibleVersion = incompatibleVersion;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isInitSdk() {
        return initSdk;
    }

    public String getVersionName() {
        return versionName;
    }

    public String[] getDeniedUploadDeviceInfo() {
        return deniedUploadDeviceInfo;
    }

    public String getIncompatibleVersion() {
        return incompatibleVersion;
    }
}
