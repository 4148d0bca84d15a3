/*
 * Test adapter for network 1. Its getNetworkSDKClass names NetworkOneSdk, a class that exists on
 * the test classpath. getInstance returns a new object on every call.
 */
package com.example.network.one;

import com.anythink.core.api.ATInitMediation;

/** An adapter for network 1 that passes the integration check. */
public class NetworkOneAdapter extends ATInitMediation {
    public static NetworkOneAdapter getInstance() {
        return new NetworkOneAdapter();
    }

    @Override
    public String getNetworkVersion() {
        return "1.2.3";
    }

    @Override
    public String getAdapterVersion() {
        return "6.4.0.1";
    }

    @Override
    public String getNetworkSDKClass() {
        return NetworkOneSdk.class.getName();
    }
}
