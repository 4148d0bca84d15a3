/*
 * Stand-in for the sign-in SDK's error (com.taptap.sdk.kit.internal.exception).
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
