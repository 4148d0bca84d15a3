/*
 * Checks, with worked numbers, what ms_2's onResponse and onPlayEvent leave in the qk given
 * through ms, and when onResponse records its response.
 */
package com.bytedance.sdk.openadsdk.zb.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.c.ab;
import com.bytedance.sdk.component.c.hi;
import com.bytedance.sdk.openadsdk.core.nw.qk;

import org.junit.Test;

public class Ms2Test {

    @Test
    public void responseStoresPlayTimesBeforeTheSuperclassSeesIt() {
        ms_2 ad = new ms_2();
        // "unset" tells a u that never ran apart from a null response, and the override records
        // ad.response() at the moment u runs.
        Object[] seenAtU = {"unset"};
        qk tracker = new qk(true) {
            @Override
            public void u(long value) {
                super.u(value);
                seenAtU[0] = ad.response();
            }
        };
        tracker.nw(900);
        ad.ms(tracker);
        assertSame(tracker, ad.ah());
        hi response = new hi(new ab(1000, 1500));

        ad.onResponse(response, new ms_2.xr());

        // Expected: u holds 1500, the second number given to ab; ny holds 600, which is 1500 minus
        // the 900 given to nw; y holds 500, which is 1500 minus 1000.
        assertEquals(1500, tracker.u());
        assertEquals(600, tracker.ny());
        assertEquals(500, tracker.y());
        // Null here, and the same hi afterwards, means u ran before onResponse recorded the
        // response.
        assertNull(seenAtU[0]);
        assertSame(response, ad.response());
    }

    @Test
    public void trackerOffOrNoPlayInfoGetsNothing() {
        ms_2 ad = new ms_2();
        // No qk has been set through ms, and both calls must still complete without throwing.
        ad.onResponse(new hi(new ab(1000, 1500)), new ms_2.xr());
        ad.onPlayEvent();

        qk off = new qk(false);
        ad.ms(off);
        ad.onResponse(new hi(new ab(1000, 1500)), new ms_2.xr());
        ad.onPlayEvent();
        assertEquals(0, off.u() + off.ny() + off.y() + off.x() + off.zb());

        qk on = new qk(true);
        ad.ms(on);
        // With hi(null) nothing is written, yet the response is still recorded.
        hi noPlayInfo = new hi(null);
        ad.onResponse(noPlayInfo, new ms_2.xr());
        assertEquals(0, on.u() + on.ny() + on.y());
        assertSame(noPlayInfo, ad.response());
    }

    @Test
    public void playEventPassesTimeSinceYThenNow() {
        ms_2 ad = new ms_2();
        qk tracker = new qk(true);
        tracker.y(400);
        ad.ms(tracker);
        long before = System.currentTimeMillis();

        ad.onPlayEvent();

        long now = tracker.zb();
        // now is bracketed by clock readings taken around the call, and x must equal now minus
        // 400, the value given to y.
        assertTrue(now >= before && now <= System.currentTimeMillis());
        assertEquals(now - 400, tracker.x());
    }
}
