/*
 * Stand-in for the sign-in SDK's entry point (com.taptap.sdk.core.TapTapSdk): init keeps the
 * options it is given.
 */
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
