/*
 * Stand-in for the ad SDK's network-adapter base class (com.anythink.core.api.ATInitMediation).
 * A network adapter extends it and says which SDK class, versions and manifest entries it needs;
 * no adapter ships with this project. A null list or map means nothing to check.
 */
package com.anythink.core.api;

import java.util.List;
import java.util.Map;

public abstract class ATInitMediation {
    public abstract String getNetworkVersion();

    public abstract String getAdapterVersion();

    public abstract String getNetworkSDKClass();

    public Map<String, Boolean> getPluginClassStatus() {
        return null;
    }

    public List<String> getActivityStatus() {
        return null;
    }

    public List<String> getServiceStatus() {
        return null;
    }

    public List<String> getProviderStatus() {
        return null;
    }

    public List<String> getMetaValutStatus() {
        return null;
    }

    public List<String> getPermissionStatus() {
        return null;
    }

    public List<String> getResourceStatus() {
        return null;
    }
}
