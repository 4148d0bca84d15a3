/*
 * Stand-in for the ad SDK's class that com.bytedance.sdk.openadsdk.zb.ms.ms_2 extends. The SDK
 * hands it a response with its record (hook ms(hi, xr), which keeps the response) and a later
 * play event (hook ms()); subclasses override the hooks.
 */
package com.bytedance.sdk.openadsdk.core.re.ms;

import com.bytedance.sdk.component.c.hi;

public class ms_2 {

    /** The record that comes with a response. */
    public static class xr {
    }

    private hi response;

    /** The SDK's entry for a response: runs the hook. */
    public void onResponse(hi adResponse, xr playbackRecord) {
        ms(adResponse, playbackRecord);
    }

    /** The SDK's entry for a play event: runs the hook. */
    public void onPlayEvent() {
        ms();
    }

    /** The last response this class has seen. */
    public hi response() {
        return response;
    }

    protected void ms(hi adResponse, xr playbackRecord) {
        response = adResponse;
    }

    protected void ms() {
    }
}
