/*
 * Answers device and environment queries for the collection code. Most queries return fixed
 * values, such as empty strings, true or false, -1 or null, without reading their Context. The
 * paths that compute a result are getDeviceId, getNetworkType and getAppVersionName. getDeviceId
 * prefers CollectConfig.oaid, which OaidListener fills, on Android Q and later and otherwise falls
 * back to DeviceIdUtil's stored UUID. getNetworkType turns getNetworkTypeCode's integer into a
 * label, and getAppVersionName reads the package manager.
 */
package app.collect.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.Inet6Address;

import app.collect.track.CollectConfig;

public class DeviceInfo {

    public static final String VERSION_NAME_PREFIX = "a";
    public static final int INVALID_VALUE = -1;
    public static final int SLOT_COUNT = 2;
    public static final int MAX_RETRY = 15;

    private static final int NO_NETWORK_DEFAULT = -1;
    // WiFi 网络
    private static final int WIFI_CODE = -100 - 1;

    /**
     * This has the same value as WIFI_CODE, -100 - 1 = -101, so the two can never both be case
     * labels in one switch. -101 stays clear of ERROR_CODE -1, UNKNOWN_CODE 0 and the cellular
     * codes 1..3.
     */
    private static final int WIFI_CODE_ALT = WIFI_CODE;
    // ERROR
    private static final int ERROR_CODE = -1;
    // 未知
    private static final int UNKNOWN_CODE = 0;
    // 2G
    private static final int NETWORK_2G_CODE = 1;
    // 3G
    private static final int NETWORK_3G_CODE = 2;
    // 4G
    private static final int NETWORK_4G_CODE = 3;

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;

    /**
     * These three checks return true for any argument, including null, because the Context is
     * never read.
     */
    public static boolean isNetworkConnected(Context context) {
        return true;
    }

    public static boolean isDataEnabled(Context context) {
        return true;
    }

    public static boolean isWifiNetwork(Context context) {
        return true;
    }

    /**
     * The environment checks from here down return false without inspecting the device.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return false;
    }

    public static boolean isRooted() {
        return false;
    }

    public static boolean isEmulator(Context context) {
        return false;
    }

    public static boolean isDebugMode(Context context) {
        return false;
    }

    /**
     * Read contents of file as string.
     *
     * @param filePath 文件路径。
     * @return String contents of file.
     * @throws IOException Thrown if file is not readable.
     */
    private static String readFile(String filePath) throws IOException {
        // FileReader decodes with the platform default charset. The whole file is buffered into
        // one String, so memory use grows with the file size.
        FileReader fileReader = new FileReader(filePath);
        String contents = readAll(fileReader);
        fileReader.close();
        return contents;
    }

    /**
     * Read contents of reader as string.
     *
     * @param reader 文件读取流。
     * @return String contents of reader.
     * @throws IOException Thrown if file is not readable.
     */
    private static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buff = new char[1024 * 4];
        int chars;
        // The loop reads 4096-char chunks until read returns -1. A 10,000-char input arrives as
        // 4096, 4096 and 1808 chars.
        while ((chars = reader.read(buff)) >= 0) {
            sb.append(buff, 0, chars);
        }
        return sb.toString();
    }

    public static boolean isSimInserted() {
        return false;
    }

    public static Boolean getLocationEnabled(Context context) {
        return false;
    }

    public static String getMacAddress() {
        String mac = "";

        return mac;
    }


    public static String getLine1Number(Context context) {
        return "";
    }


    public static boolean isProxy() {
        return false;
    }

    public static boolean isGpsAvailable(Context context) {
        return true;
    }

    public static String getSerialNumber() {
        return "";
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    /**
     * This always reports INVALID_VALUE, -1, whatever the Context.
     */
    public static int getSimState(Context context) {
        return INVALID_VALUE;
    }


    /**
     * Each code maps to a label. ERROR_CODE, UNKNOWN_CODE and any unlisted code, including
     * WIFI_CODE_ALT's twin values, all give "". With getNetworkTypeCode returning UNKNOWN_CODE,
     * the result here is always "".
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        int code = getNetworkTypeCode(context);
        switch (code) {
            case WIFI_CODE:
                networkType = "Wi-Fi";
                break;
            case ERROR_CODE:
            case UNKNOWN_CODE:
                break;
            case NETWORK_2G_CODE:
                networkType = "2G";
                break;
            case NETWORK_3G_CODE:
                networkType = "3G";
                break;
            case NETWORK_4G_CODE:
                networkType = "4G";
                break;
            default:
                break;
        }
        return networkType;
    }

    public static String getBrand() {
        return "";
    }

    public static String getModel() {
        return "";
    }

    public static String getManufacturer() {
        return "";
    }

    public static String getOsVersion() {
        String release = "";

        return release;
    }

    public static String getCpuAbi() {
        return "";
    }

    /**
     * This returns "" whatever the flag.
     */
    public static String getDeviceIdWithFlag(Context caller, boolean useDeviceIdAsGoogleId) {
        String gaid = "";

        return gaid;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";

        return androidId;
    }

    /**
     * This returns null for every address, so callers must null-check the result.
     */
    public static byte[] getIpv6Address(Inet6Address address) {
        return null;
    }


    private static String getWifiMac(Context context) {
        String wifiMac = "";

        return wifiMac;
    }

    public static String getBssid(Context context) {
        String bssid = "";

        return bssid;
    }

    /**
     * This returns UNKNOWN_CODE (0), which getNetworkType maps to an empty label.
     */
    private static int getNetworkTypeCode(Context context) {
        int networkTypeCode = UNKNOWN_CODE;

        return networkTypeCode;
    }

    /**
     * This returns 0 for any dBm value.
     */
    private static int getSignalLevel(int dBm) {
        int signalLevel = 0;

        return signalLevel;
    }


    /**
     * This returns a fixed label, the same word the file's comments use for the unknown network
     * code, rather than an empty string.
     */
    public static String getCarrierName(Context context) {
        return "未知";
    }


    public static String getOperator(Context context) {
        String networkOperator = "";

        return networkOperator;
    }

    public static String getSsid(Context context) {
        String ssid = "";
        return ssid;
    }

    public static String getKernelVersion() {
        String procVersionStr = "";

        return procVersionStr;
    }

    /**
     * 获取设备号。
     *
     * @param mActivity context.
     * @return 设备号.
     */
    public static String getDeviceId(Activity mActivity) {
        // The TelephonyManager lookup runs first. Any exception from it or from later steps is
        // logged, and whatever deviceId held at that moment is returned, which is "" if the
        // failure came before any assignment.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // CollectConfig.oaid is only consulted on API 29 and later. Below that, deviceId stays
            // "" and the fallback below always runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = CollectConfig.oaid;
            }
            // A null or empty OAID also falls through, for example when OaidListener.saveOaid
            // stored "" for an unsupported device. In that case the stored UUID from DeviceIdUtil,
            // or "" on its failure, is used.
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = DeviceIdUtil.getDeviceId(mActivity);
            }
            Log.d("main_device","设备号："+deviceId);
        }catch (Exception e){
            Log.d("main_device","获取设备号失败");
        }

        return deviceId;
    }
    /**
     * Unlike the rest of the class this is an instance method, and it returns true for any
     * Context.
     */
    public boolean isEnabled(Context context) {

        return true;
    }
    /**
     * 获取当前应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // A missing package, another exception, or a null or empty versionName all end in "". A
        // real version name is returned as-is.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
        } catch (Exception e) {

        }
        return "";
    }
}
