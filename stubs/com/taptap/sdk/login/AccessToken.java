/*
 * Stand-in for the sign-in SDK's access token (com.taptap.sdk.login.AccessToken): its key id and
 * MAC key.
 */
package com.taptap.sdk.login;

public class AccessToken {
    private final String kid;
    private final String macKey;

    public AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }
}
