/*
 * Stand-in for the sign-in SDK's login (com.taptap.sdk.login.TapTapLogin). No sign-in page is shown:
 * loginWithScopes signs a new local account in and calls onSuccess. The caller can play the user's
 * part instead: cancelNext makes the next sign-in cancelled, failNext makes it fail with that error.
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public class TapTapLogin {
    public static boolean cancelNext;
    public static TapTapException failNext;

    private static TapTapAccount currentAccount;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void logout() {
        currentAccount = null;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        TapTapException error = failNext;
        boolean cancel = cancelNext;
        failNext = null;
        cancelNext = false;
        if (cancel) {
            callback.onCancel();
        } else if (error != null) {
            callback.onFail(error);
        } else {
            String openId = UUID.randomUUID().toString();
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
            currentAccount = new TapTapAccount("player-" + openId.substring(0, 8), "avatar/" + openId + ".png", token);
            callback.onSuccess(currentAccount);
        }
    }
}
