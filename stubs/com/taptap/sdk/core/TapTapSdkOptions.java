/*
 * Stand-in for the sign-in SDK's options (com.taptap.sdk.core.TapTapSdkOptions): the client id and
 * token the game registers with, and its region.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    public final String clientId;
    public final String clientToken;
    public final int region;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }
}
