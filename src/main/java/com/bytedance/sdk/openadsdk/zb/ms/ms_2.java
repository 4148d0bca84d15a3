package com.bytedance.sdk.openadsdk.zb.ms;

import com.bytedance.sdk.component.c.ab;
import com.bytedance.sdk.component.c.hi;
import com.bytedance.sdk.openadsdk.core.nw.qk;

public class ms_2 extends com.bytedance.sdk.openadsdk.core.re.ms.ms_2 {

    private qk ms;

    /**
     * Both spans end at endTime. For start 1000, end 1500 and nw() 900, ny() gets 600 and y() gets
     * 500.
     */
    private void ms(long startTime, long endTime) {
        ms.u(endTime);
        long v = endTime - ms.nw();
        ms.ny(v);
        ms.y(endTime - startTime);
    }

    private void ms(hi adResponse) {
        ab playInfo = adResponse.ch();
        // Does nothing when there is no play info or d() is false.
        if (playInfo != null && d()) {
            ms(playInfo.ms(), playInfo.xr());
        }
    }

    @Override
    protected void ms(hi adResponse, com.bytedance.sdk.openadsdk.core.re.ms.ms_2.xr playbackRecord) {
        // Times are stored before the superclass sees the response.
        ms(adResponse);
        super.ms(adResponse, playbackRecord);
    }

    public void ms(qk timeTracker) {
        ms = timeTracker;
    }

    private boolean d() {
        return ms != null && ms.b();
    }

    /**
     * Passes the time since y() to x(), then hands now to zb().
     */
    private void ka() {
        if (d()) {
            long now = System.currentTimeMillis();
            long elapsed = now - ms.y();
            ms.x(elapsed);
            ms.zb(now);
        }
    }

    public qk ah() {
        return ms;
    }

    @Override
    protected void ms() {
        ka();
    }
}
