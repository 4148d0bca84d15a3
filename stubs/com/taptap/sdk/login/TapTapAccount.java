/*
 * Stand-in for the sign-in SDK's account (com.taptap.sdk.login.TapTapAccount).
 */
package com.taptap.sdk.login;

/**
 * Holds a name, avatar and access token fixed at construction and returned unchanged by the
 * getters.
 */
public class TapTapAccount {
    private final String name;
    private final String avatar;
    private final AccessToken accessToken;

    public TapTapAccount(String name, String avatar, AccessToken accessToken) {
        this.name = name;
        this.avatar = avatar;
        this.accessToken = accessToken;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
