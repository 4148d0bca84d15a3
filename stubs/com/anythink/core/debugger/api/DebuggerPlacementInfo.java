/*
 * Stand-in for the ad SDK's answer to the debugger's placement requests
 * (com.anythink.core.debugger.api): the placement list, a placement's traffic groups, the
 * strategy of one group and segment, and that segment's ad sources. Each request fills its part.
 */
package com.anythink.core.debugger.api;

public class DebuggerPlacementInfo {
    private final Object onlinePlacementConfig;
    private final Object onlinePlaceGroupStrategy;
    private final Object onlinePlacementStrategy;
    private final DebuggerAdSourceInfo debuggerAdSourceInfo;

    public DebuggerPlacementInfo(Object onlinePlacementConfig, Object onlinePlaceGroupStrategy,
                                 Object onlinePlacementStrategy, DebuggerAdSourceInfo debuggerAdSourceInfo) {
        this.onlinePlacementConfig = onlinePlacementConfig;
        this.onlinePlaceGroupStrategy = onlinePlaceGroupStrategy;
        this.onlinePlacementStrategy = onlinePlacementStrategy;
        this.debuggerAdSourceInfo = debuggerAdSourceInfo;
    }

    public Object getOnlinePlacementConfig() {
        return onlinePlacementConfig;
    }

    public Object getOnlinePlaceGroupStrategy() {
        return onlinePlaceGroupStrategy;
    }

    public Object getOnlinePlacementStrategy() {
        return onlinePlacementStrategy;
    }

    public DebuggerAdSourceInfo getDebuggerAdSourceInfo() {
        return debuggerAdSourceInfo;
    }
}
