/*
 * Stand-in for the ad SDK's play info (com.bytedance.sdk.component.c.ab): a start time, ms(),
 * and an end time, xr().
 */
package com.bytedance.sdk.component.c;

public class ab {
    private final long start;
    private final long end;

    public ab(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long ms() {
        return start;
    }

    public long xr() {
        return end;
    }
}
