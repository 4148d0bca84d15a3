/*
 * Records playback timing for an ad response into an optional qk tracker, then hands the response
 * on to the parent class. Recording happens only while a tracker is set and its b() returns true.
 * The ms(hi, xr) override logs the response's play info before delegating, while ms() records a
 * timestamped event and does not call the parent.
 */
package com.bytedance.sdk.openadsdk.zb.ms;

import com.bytedance.sdk.component.c.ab;
import com.bytedance.sdk.component.c.hi;
import com.bytedance.sdk.openadsdk.core.nw.qk;

public class ms_2 extends com.bytedance.sdk.openadsdk.core.re.ms.ms_2 {

    private qk timeTracker;

    private void recordPlayTimes(long startTime, long endTime) {
        timeTracker.u(endTime);
        // ny receives the time from the tracker's nw() value to endTime; for example, nw 1000 and
        // end 1600 give 600.
        timeTracker.ny(endTime - timeTracker.nw());
        // y receives the span of the play info itself, such as start 400 and end 1600 giving 1200.
        timeTracker.y(endTime - startTime);
    }

    private void recordPlayInfo(hi adResponse) {
        ab playInfo = adResponse.ch();
        // Does nothing when there is no play info or tracking is off.
        if (playInfo != null && isTracking()) {
            recordPlayTimes(playInfo.ms(), playInfo.xr());
        }
    }

    @Override
    protected void ms(hi adResponse, com.bytedance.sdk.openadsdk.core.re.ms.ms_2.xr playbackRecord) {
        recordPlayInfo(adResponse);
        super.ms(adResponse, playbackRecord);
    }

    public void ms(qk timeTracker) {
        this.timeTracker = timeTracker;
    }

    private boolean isTracking() {
        return timeTracker != null && timeTracker.b();
    }

    private void recordPlayEvent() {
        if (isTracking()) {
            long now = System.currentTimeMillis();
            // x receives the milliseconds elapsed since the tracker's y() value, then zb stores
            // the current time.
            timeTracker.x(now - timeTracker.y());
            timeTracker.zb(now);
        }
    }

    public qk ah() {
        return timeTracker;
    }

    @Override
    protected void ms() {
        recordPlayEvent();
    }
}
