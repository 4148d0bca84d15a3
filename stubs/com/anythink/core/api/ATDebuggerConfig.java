/*
 * Stand-in for the ad SDK's debugger configuration (com.anythink.core.api.ATDebuggerConfig): the
 * network firm id and the debug type per ad format that ATSDK.setDebuggerConfig turns on.
 */
package com.anythink.core.api;

public class ATDebuggerConfig {
    private final int networkFirmId;
    private int bannerType;
    private int interstitialType;
    private int splashType;
    private int rewarderVideoType;
    private int nativeType;

    private ATDebuggerConfig(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public int getSplashType() {
        return splashType;
    }

    public int getRewarderVideoType() {
        return rewarderVideoType;
    }

    public int getNativeType() {
        return nativeType;
    }

    public static class Builder {
        private final ATDebuggerConfig config;

        public Builder(int networkFirmId) {
            config = new ATDebuggerConfig(networkFirmId);
        }

        public Builder setInterstitial(int type) {
            config.interstitialType = type;
            return this;
        }

        public Builder setRewardedVideoType(int type) {
            config.rewarderVideoType = type;
            return this;
        }

        public Builder setBannerType(int type) {
            config.bannerType = type;
            return this;
        }

        public Builder setNativeType(int type) {
            config.nativeType = type;
            return this;
        }

        public Builder setSplashType(int type) {
            config.splashType = type;
            return this;
        }

        public ATDebuggerConfig build() {
            return config;
        }
    }
}
