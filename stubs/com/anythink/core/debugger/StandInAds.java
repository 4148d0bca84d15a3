/*
 * Part of the ad SDK stand-in, with no counterpart in the SDK's API: the placement data the
 * stand-in answers with (placements.json beside this file: the debug keys, and per placement its
 * traffic groups, segments and ad sources) and the ad loaded per placement, shared by every ad
 * object of that placement. A load succeeds on the main looper with the top ad source of the
 * placement's strategy; a placement the data does not name gets its own id as ad source.
 */
package com.anythink.core.debugger;

import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StandInAds {
    /** The local-extra key under which the debugger hands back a placement strategy. */
    private static final String STRATEGY_KEY = "anythink_debug_place_strategy_obj";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** One ready ad per placement; a new load replaces it. */
    private static final Map<String, ATAdInfo> CACHE = new HashMap<>();
    private static JSONObject data;

    private StandInAds() {
    }

    static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = StandInAds.class.getResourceAsStream("placements.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                data = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("placements.json unreadable", e);
            }
        }
        return data;
    }

    static JSONObject placement(String placementId) {
        JSONArray list = data().optJSONArray("placements");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject plc = list.optJSONObject(i);
            if (plc.optString("id").equals(placementId)) {
                return plc;
            }
        }
        return null;
    }

    /** The segment tgId/segId of a placement, or null. */
    static JSONObject segment(JSONObject placement, int tgId, int segId) {
        JSONArray groups = placement.optJSONArray("wfs");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group.optInt("t_g_id") != tgId) {
                continue;
            }
            JSONArray segs = group.optJSONArray("segs");
            for (int j = 0; segs != null && j < segs.length(); j++) {
                if (segs.optJSONObject(j).optInt("id") == segId) {
                    return segs.optJSONObject(j);
                }
            }
        }
        return null;
    }

    /** The first ad source of the strategy handed back in the extras, else of the default segment. */
    static String topAdSourceId(String placementId, Map<String, Object> localExtra) {
        Object strategy = localExtra == null ? null : localExtra.get(STRATEGY_KEY);
        JSONObject segment = strategy instanceof JSONObject ? (JSONObject) strategy : null;
        JSONObject placement = placement(placementId);
        if (segment == null && placement != null) {
            JSONObject group = placement.optJSONArray("wfs").optJSONObject(0);
            segment = segment(placement, group.optInt("t_g_id"), 0);
            if (segment == null) {
                segment = group.optJSONArray("segs").optJSONObject(0);
            }
        }
        JSONObject sources = segment == null ? null : segment.optJSONObject("sources");
        if (sources != null) {
            for (Iterator<String> it = sources.keys(); it.hasNext(); ) {
                JSONArray list = sources.optJSONArray(it.next());
                if (list != null && list.length() > 0) {
                    return String.valueOf(list.optJSONObject(0).optInt("unit_id"));
                }
            }
        }
        return placementId;
    }

    /** Loads on the main looper: caches one ad, reports its ad source, then runs onLoaded. */
    public static void load(String placementId, String format, Map<String, Object> localExtra,
                            ATAdSourceStatusListener statusListener, Runnable onLoaded) {
        MAIN.post(() -> {
            ATAdInfo ad = new ATAdInfo(topAdSourceId(placementId, localExtra), format);
            synchronized (CACHE) {
                CACHE.put(placementId, ad);
            }
            if (statusListener != null) {
                statusListener.onAdSourceAttempt(ad);
                statusListener.onAdSourceLoadFilled(ad);
            }
            onLoaded.run();
        });
    }

    public static List<ATAdInfo> validAds(String placementId) {
        ATAdInfo ad = topAd(placementId);
        return ad == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(ad));
    }

    public static ATAdInfo topAd(String placementId) {
        synchronized (CACHE) {
            return CACHE.get(placementId);
        }
    }

    /** Removes and returns the cached ad, or null. */
    public static ATAdInfo takeAd(String placementId) {
        synchronized (CACHE) {
            return CACHE.remove(placementId);
        }
    }

    /** What the interstitial and reward-video ads share: their placement's cache and extras. */
    public abstract static class Ad {
        protected final String placementId;
        private ATAdSourceStatusListener statusListener;
        private Map<String, Object> localExtra;

        protected Ad(String placementId) {
            this.placementId = placementId;
        }

        public void setAdSourceStatusListener(ATAdSourceStatusListener statusListener) {
            this.statusListener = statusListener;
        }

        public void setLocalExtra(Map<String, Object> localExtra) {
            this.localExtra = localExtra;
        }

        protected void load(String format, Runnable onLoaded) {
            StandInAds.load(placementId, format, localExtra, statusListener, onLoaded);
        }

        public boolean isAdReady() {
            return topAd(placementId) != null;
        }

        public List<ATAdInfo> checkValidAdCaches() {
            return validAds(placementId);
        }

        public ATAdStatusInfo checkAdStatus() {
            return new ATAdStatusInfo(topAd(placementId));
        }
    }
}
