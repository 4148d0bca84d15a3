/*
 * Stand-in for the ad SDK's device-info callback (com.anythink.core.debugger.api).
 */
package com.anythink.core.debugger.api;

public interface IDeviceInfoGetter {
    void onDeviceInfoCallback(DebuggerDeviceInfo info);
}
