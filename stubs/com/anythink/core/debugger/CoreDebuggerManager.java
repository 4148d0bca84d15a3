/*
 * Stand-in for the ad SDK's debugger entry (com.anythink.core.debugger.CoreDebuggerManager). It
 * answers the debugger's placement requests from placements.json (see StandInAds) for a debug key
 * that file lists, on the main looper as a server answer would arrive (the strategy of a group and
 * segment is then the one the placement's loads follow); device info comes from the platform and
 * SDK info from ATSDK's state.
 */
package com.anythink.core.debugger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.anythink.core.api.ATSDK;
import com.anythink.core.debugger.api.DebuggerAdSourceInfo;
import com.anythink.core.debugger.api.DebuggerDeviceInfo;
import com.anythink.core.debugger.api.DebuggerPlacementInfo;
import com.anythink.core.debugger.api.DebuggerSdkInfo;
import com.anythink.core.debugger.api.IDeviceInfoGetter;
import com.anythink.core.debugger.api.IOnlinePlcCfgGetter;
import com.anythink.core.debugger.api.ISdkInfoGetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class CoreDebuggerManager {
    private static final CoreDebuggerManager INSTANCE = new CoreDebuggerManager();
    /** The SDK's own id for this install, made once per process. */
    private static final String UPID = UUID.randomUUID().toString();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CoreDebuggerManager getInstance() {
        return INSTANCE;
    }

    /** Answers on the main looper: the placement info, or the error text when there is one. */
    private interface Answer {
        Object make() throws Exception;
    }

    private void answer(String debugKey, IOnlinePlcCfgGetter getter, Answer answer) {
        mainHandler.post(() -> {
            Object result;
            try {
                JSONArray keys = StandInAds.data().getJSONArray("debug_keys");
                boolean known = false;
                for (int i = 0; i < keys.length(); i++) {
                    known |= keys.getString(i).equals(debugKey);
                }
                result = known ? answer.make() : "unknown debug key: " + debugKey;
            } catch (Exception e) {
                result = e.toString();
            }
            if (result instanceof DebuggerPlacementInfo) {
                getter.onOnlinePlcCfgCallback((DebuggerPlacementInfo) result);
            } else {
                getter.onOnlinePlcCfgError((String) result);
            }
        });
    }

    public void reqPlacementConfig(Context context, String debugKey, IOnlinePlcCfgGetter getter) {
        answer(debugKey, getter, () -> {
            JSONArray list = new JSONArray();
            JSONArray placements = StandInAds.data().getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject plc = placements.getJSONObject(i);
                list.put(new JSONObject().put("id", plc.getString("id")).put("name", plc.getString("name"))
                        .put("type", plc.getInt("type")).put("format", plc.getInt("format")));
            }
            return new DebuggerPlacementInfo(new JSONObject().put("debug_pls", list), null, null, null);
        });
    }

    public void reqPlacementGroupInfo(Context context, String placementId, String debugKey,
                                      IOnlinePlcCfgGetter getter) {
        answer(debugKey, getter, () -> {
            JSONObject plc = StandInAds.placement(placementId);
            if (plc == null) {
                return "unknown placement: " + placementId;
            }
            JSONObject groups = new JSONObject().put("wfs", plc.getJSONArray("wfs"))
                    .put("nw_tips", StandInAds.data().getJSONObject("nw_tips"));
            return new DebuggerPlacementInfo(null, groups, null, null);
        });
    }

    public void reqPlacementStrategy(Context context, String placementId, String debugKey,
                                     JSONObject wfJson, IOnlinePlcCfgGetter getter) {
        answer(debugKey, getter, () -> {
            JSONObject plc = StandInAds.placement(placementId);
            JSONObject segment = plc == null ? null
                    : StandInAds.segment(plc, wfJson.optInt("t_g_id"), wfJson.optInt("seg_id"));
            if (segment == null) {
                return "no strategy for placement " + placementId + " and " + wfJson;
            }
            StandInAds.useStrategy(placementId, segment);
            return new DebuggerPlacementInfo(null, null, segment,
                    new DebuggerAdSourceInfo(segment.optJSONObject("sources")));
        });
    }

    public void setDeviceInfoGetter(Context context, IDeviceInfoGetter getter) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        boolean hasOperator = operator != null && operator.length() > 3;
        getter.onDeviceInfoCallback(new DebuggerDeviceInfo("", androidId == null ? "" : androidId, "", "",
                UPID, "", hasOperator ? operator.substring(3) : "", hasOperator ? operator.substring(0, 3) : ""));
    }

    public void setSdkInfoGetter(ISdkInfoGetter getter) {
        getter.onSdkInfoCallback(getSdkInfo());
    }

    public DebuggerSdkInfo getSdkInfo() {
        return new DebuggerSdkInfo(ATSDK.getAppId(), ATSDK.isInit(), ATSDK.getSDKVersionName(), new String[0], "");
    }
}
