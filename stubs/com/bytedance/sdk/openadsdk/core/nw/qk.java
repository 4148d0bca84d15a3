/*
 * Stand-in for the ad SDK's time tracker (com.bytedance.sdk.openadsdk.core.nw.qk): it keeps each
 * value it is given (read back through the same name without an argument) and says, through
 * b(), whether it is on.
 */
package com.bytedance.sdk.openadsdk.core.nw;

public class qk {
    private final boolean on;
    private long u;
    private long nw;
    private long ny;
    private long y;
    private long x;
    private long zb;

    public qk(boolean on) {
        this.on = on;
    }

    public boolean b() {
        return on;
    }

    public void u(long value) {
        u = value;
    }

    public long u() {
        return u;
    }

    public void nw(long value) {
        nw = value;
    }

    public long nw() {
        return nw;
    }

    public void ny(long value) {
        ny = value;
    }

    public long ny() {
        return ny;
    }

    public void y(long value) {
        y = value;
    }

    public long y() {
        return y;
    }

    public void x(long value) {
        x = value;
    }

    public long x() {
        return x;
    }

    public void zb(long value) {
        zb = value;
    }

    public long zb() {
        return zb;
    }
}
