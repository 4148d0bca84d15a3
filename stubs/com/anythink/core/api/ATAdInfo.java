/*
 * Stand-in for the ad SDK's callback payload (com.anythink.core.api.ATAdInfo): the ad source and
 * format of an ad that the stand-in loaded.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;
    private final String format;

    public ATAdInfo(String adsourceId, String format) {
        this.adsourceId = adsourceId;
        this.format = format;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "ATAdInfo{adsourceId=" + adsourceId + ", format=" + format + "}";
    }
}
