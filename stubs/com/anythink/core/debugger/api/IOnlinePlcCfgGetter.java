/*
 * Stand-in for the ad SDK's callback of the debugger's placement requests
 * (com.anythink.core.debugger.api).
 */
package com.anythink.core.debugger.api;

public interface IOnlinePlcCfgGetter {
    void onOnlinePlcCfgCallback(DebuggerPlacementInfo info);

    void onOnlinePlcCfgError(String errMsg);
}
