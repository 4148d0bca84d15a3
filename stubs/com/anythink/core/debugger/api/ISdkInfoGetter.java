/*
 * Stand-in for the ad SDK's SDK-info callback (com.anythink.core.debugger.api).
 */
package com.anythink.core.debugger.api;

public interface ISdkInfoGetter {
    void onSdkInfoCallback(DebuggerSdkInfo info);
}
