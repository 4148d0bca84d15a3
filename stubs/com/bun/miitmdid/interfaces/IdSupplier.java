// Stand-in for the device-id SDK's IdSupplier: the ids it answers with.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
