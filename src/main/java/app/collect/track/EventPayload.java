/*
 * Builds the JSON body for one tracking event: common fields from CollectConfig, then the caller's
 * extra map, then ua and imei for device-info events. Because putAll comes after the common
 * fields, extra keys override them, while ua and imei in turn override extra.
 */
package app.collect.track;

import android.widget.Toast;

import sdk.collect.BuildConfig;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class EventPayload {

    /**
     * Callers must handle the empty-string result, and extra must not be null, since
     * HashMap.putAll rejects null.
     */
    public static String buildEventJson(int eventType, Map<String, Object> extra) {

        // Only in debug, and only for login and game events, a missing userId (0) shows a
        // toast and yields "". All other cases go on and send userId 0.
        if (CollectConfig.userId == 0) {
            if ((eventType == EventType.EVENT_USER_LOGIN || eventType == EventType.EVENT_GAME) && CollectConfig.debug) {
                Toast.makeText(CollectConfig.getContext(), "请设置userId", Toast.LENGTH_LONG).show();
                return "";
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("eventType", eventType);
        map.put("userId", CollectConfig.userId);
        map.put("appId", CollectConfig.appId);
        map.put("gameId", CollectConfig.gameId);
        map.put("ts", System.currentTimeMillis());
        map.put("terminal", CollectConfig.terminal);
        map.put("os", CollectConfig.osType);
        map.put("deviceId", CollectConfig.deviceId);
        map.put("unionId", CollectConfig.unionId);
        map.put("siteId", CollectConfig.siteId);
        map.put("ver", CollectConfig.appVersionCode);
        // sdkVer comes from the sdk.collect BuildConfig, while ver comes from appVersionCode.
        map.put("sdkVer", BuildConfig.VERSION_NAME);
        map.put("pkgId", CollectConfig.pkgId);
        map.put("oaid", CollectConfig.oaid);
        map.put("newDeviceId", CollectConfig.newDeviceId);
        map.put("appStartId", CollectConfig.appStartId);
        map.put("zid", CollectConfig.zid);
        map.put("aid", CollectConfig.aid);

        map.putAll(extra);

        // Example: eventType 1003 adds ua and imei; 1004 does not.
        if (eventType == EventType.EVENT_DEVICE_INFO) {
            map.put("ua", CollectConfig.userAgent);
            map.put("imei", CollectConfig.imei);
        }
        return JSON.toJSONString(map);
    }
}
