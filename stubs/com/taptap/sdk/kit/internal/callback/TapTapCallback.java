/*
 * Stand-in for the sign-in SDK's result callback (com.taptap.sdk.kit.internal.callback).
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onFail(TapTapException exception);
}
