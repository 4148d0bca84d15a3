/*
 * Holds process-wide settings and device data as static fields read by the request and socket
 * classes. setEnv chooses the tracking and socket hosts and rebuilds the three request URLs from
 * baseUrl. init stores the host Activity and device data, then starts a session request. encrypt
 * gzips text, AES-encrypts it with the per-process random key and Base64-encodes it;
 * SessionInitializer sends that same key RSA-encrypted as hash_key.
 */
package app.collect.track;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.collect.util.CryptoUtil;
import app.collect.util.DeviceIdUtil;
import app.collect.util.DeviceInfo;
import app.collect.util.GzipUtil;
import app.collect.util.Preferences;
import app.collect.util.UserAgentUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;

public class CollectConfig {

    public final static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCocsSmSjRODqEKSO95BtLjzeIV/VYIU/IEU4wPpR9460tPlhJDzlw/bYZV5+AnPiel04RGn5CMC3o0CalFnzEBbLEiNOY0VjLGUuJm27Z5QgJRoMzk1NkupJ1c2RmKS3GGsw8QgTqOIQqTmDi87HeYBsJSSrNoD0ar5EOlYndqqwIDAQAB";

    /**
     * Generated once when the class loads, so it changes with every process start.
     */
    public static final String aesKey = CryptoUtil.randomString(16);


    /**
     * A soft reference, so getContext can return null after the Activity is collected; the socket
     * callbacks check for null.
     */
    private static SoftReference<Context> activityRef;

    public static Context getContext() {
        return activityRef == null ? null : activityRef.get();
    }


    public static String networkType;

    public static String appName = "";
    public static String appKey = "";

    public static String brand = "";
    public static String model = "";
    public static String osVersion = "";
    public static String manufacturer = "";
    public static String appVersion = "";
    public static String deviceLanguage = "";
    public static String countryCode = "";
    public static String timezone = "";
    public static String macAddress = "";
    public static String androidId = "";

    public static int appId;
    public static int unionId;
    public static int siteId;
    public static int gameId;
    public static long userId = 0;
    public static int env = 1;


    private static String baseUrl = "https://gat.tracker.example/";

    /**
     * Built once from the default baseUrl; setEnv rebuilds them.
     */
    public static String trackEventUrl = baseUrl + "track-event";
    public static String trackInitUrl = baseUrl + "track-init";
    public static String trackSocketUrl = baseUrl + "track-socket";
    public static String socketUrl = "https://gat-ws.tracker.example";

    public static int osType = 1;
    public static String deviceId = "";
    public static String appVersionCode = "";
    public static String userAgent = "";
    public static String sessionId;
    public static String imei = "";
    public static String socketToken;
    public static int initialized = 0;
    public static boolean sessionFailed = true;
    public static boolean forceDebug = false;
    public static boolean enableLog = false;
    public static int terminal = 3;
    public static boolean debug = false;
    public static String channel;


    public static int pkgId = 0;//包名id
    public static String oaid = ""; //OAID
    public static String newDeviceId = ""; //新设备ID
    public static String appStartId = "";
    public static int collectStatus = 0;
    public static boolean enabled = true;
    public static boolean trackingEnabled;
    public static String zid = ""; //zid
    public static String aid = ""; //aid


    public static void setEnv(int env) {
        CollectConfig.env = env;
        // Env 1 to 3 select staging hosts and turn debug on, and 4 selects production hosts with
        // debug off. Any other value keeps the current hosts but still stores env and rebuilds the
        // URLs.
        switch (env) {
            case 1:
                CollectConfig.baseUrl = "https://gat-dev.staging.example/";
                CollectConfig.socketUrl = "https://gat-dev-socket.staging.example";
                CollectConfig.debug = true;
                break;
            case 2:
                CollectConfig.baseUrl = "https://gat-test.staging.example/";
                CollectConfig.socketUrl = "https://gat-ws-fat.tracker.example";
                CollectConfig.debug = true;
                break;
            case 3:
                CollectConfig.baseUrl = "https://gat-pre.staging.example/";
                CollectConfig.socketUrl = "https://gat-ws-pre.tracker.example";
                CollectConfig.debug = true;
                break;
            case 4:
                CollectConfig.baseUrl = "https://gat.tracker.example/";
                CollectConfig.socketUrl = "https://gat-ws.tracker.example";
                CollectConfig.debug = false;
                break;
            default:
                break;
        }
        // The collect.host system property (such as http://127.0.0.1:8790) replaces the env's hosts.
        String host = System.getProperty("collect.host");
        if (!TextUtils.isEmpty(host)) {
            CollectConfig.baseUrl = host + "/";
            CollectConfig.socketUrl = host;
        }
        // Example: a host H gives H/track-event, H/track-init and H/track-socket, while socketUrl
        // is H with no trailing slash.
        CollectConfig.trackEventUrl = baseUrl + "track-event";
        CollectConfig.trackInitUrl = baseUrl + "track-init";
        CollectConfig.trackSocketUrl = baseUrl + "track-socket";
    }

    /**
     * Call setEnv before this when the env matters: initSession at the end reads trackInitUrl at
     * once.
     */
    public static void init(Activity context, int appId, int gameId, int unionId, int siteId, boolean enabled) {
        CollectConfig.trackingEnabled = enabled;
        CollectConfig.appId = appId;
        CollectConfig.unionId = unionId;
        CollectConfig.gameId = gameId;
        deviceId = DeviceInfo.getDeviceId(context);
        CollectConfig.siteId = siteId;
        appVersionCode = UserAgentUtil.getAppVersion(context, enabled);
        userAgent = UserAgentUtil.getUserAgent(context);
        imei = "";
        activityRef = new SoftReference<Context>(context);
        initialized = 1;
        networkType = DeviceInfo.getBssid(context);
        // An empty BSSID is stored as "-1".
        if (TextUtils.isEmpty(networkType)) {
            networkType = "-1";
        }
        channel = getChannel(context);

        // userId is reloaded from Preferences, with 0 when absent, which EventPayload treats as
        // missing.
        userId = Preferences.getInstance().getLong("userId", 0);

        newDeviceId = deviceId;
        appStartId = DeviceIdUtil.getOrCreateTimeId(context);

        // These fields take values from differently named getters: androidId gets the brand,
        // appKey the Android ID, appVersion the manufacturer and macAddress the serial number.
        androidId = DeviceInfo.getBrand();
        appKey = DeviceInfo.getAndroidId(context);
        appVersion = DeviceInfo.getManufacturer();
        macAddress = DeviceInfo.getSerialNumber();

        SessionInitializer.initSession();
    }


    /**
     * Returns an empty string for any activity.
     */
    public static String getChannel(Activity activity) {
        String channel = "";
        return channel;
    }

    /**
     * Returns "" if UTF-8 is reported unsupported; the UTF-8 bytes of aesKey are the AES key.
     */
    public static String encrypt(String source) {
        try {
            byte[] compressed = GzipUtil.compress(source);
            byte[] encrypted = CryptoUtil.aesEncrypt(compressed, aesKey.getBytes("UTF-8"));
            return CryptoUtil.base64EncodeToString(encrypted);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
