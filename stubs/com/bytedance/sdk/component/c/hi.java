/*
 * Stand-in for the ad SDK's response (com.bytedance.sdk.component.c.hi): it carries its play
 * info, or none.
 */
package com.bytedance.sdk.component.c;

public class hi {
    private final ab playInfo;

    public hi(ab playInfo) {
        this.playInfo = playInfo;
    }

    public ab ch() {
        return playInfo;
    }
}
