/*
 * Stand-in for the device identifiers the ad SDK hands to the debugger
 * (com.anythink.core.debugger.api). An id the device does not give is empty.
 */
package com.anythink.core.debugger.api;

public class DebuggerDeviceInfo {
    private final String gaid;
    private final String androidId;
    private final String imei;
    private final String mac;
    private final String upid;
    private final String oaid;
    private final String mnc;
    private final String mcc;

    public DebuggerDeviceInfo(String gaid, String androidId, String imei, String mac, String upid,
                              String oaid, String mnc, String mcc) {
        this.gaid = gaid;
        this.androidId = androidId;
        this.imei = imei;
        this.mac = mac;
        this.upid = upid;
        this.oaid = oaid;
        this.mnc = mnc;
        this.mcc = mcc;
    }

    public String getGaid() {
        return gaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getUpid() {
        return upid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getMnc() {
        return mnc;
    }

    public String getMcc() {
        return mcc;
    }
}
