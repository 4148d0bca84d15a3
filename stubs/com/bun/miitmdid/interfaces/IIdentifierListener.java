// Stand-in for the device-id SDK's IIdentifierListener: receives the SDK's answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
