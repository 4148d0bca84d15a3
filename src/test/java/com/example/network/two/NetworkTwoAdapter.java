/*
 * Test adapter for network 2. Its SDK class name points into the v2 package, and it reports
 * versions unlike network 1's. getInstance returns a new object on every call.
 */
package com.example.network.two;

import com.anythink.core.api.ATInitMediation;

/** An adapter for network 2 built for another SDK version, so it fails the check. */
public class NetworkTwoAdapter extends ATInitMediation {
    public static NetworkTwoAdapter getInstance() {
        return new NetworkTwoAdapter();
    }

    @Override
    public String getNetworkVersion() {
        return "2.0.0";
    }

    @Override
    public String getAdapterVersion() {
        return "5.9.0";
    }

    @Override
    public String getNetworkSDKClass() {
        return com.example.network.two.v2.NetworkTwoSdk.class.getName();
    }
}
