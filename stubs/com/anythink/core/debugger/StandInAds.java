/*
 * Part of the ad SDK stand-in, with no counterpart in the SDK's API: the placement data the
 * stand-in answers with (placements.json beside this file: the debug keys, and per placement its
 * traffic groups, segments and ad sources) and the ads loaded per placement, shared by every ad
 * object of that placement. A load succeeds on the main looper with an ad from every ad source of
 * the placement's strategy; a placement the data does not name gets its own id as ad source.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StandInAds {
    /** The local-extra key under which the debugger hands back a placement strategy. */
    private static final String STRATEGY_KEY = "anythink_debug_place_strategy_obj";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The ready ads per placement, top first; a new load replaces them. */
    private static final Map<String, List<ATAdInfo>> CACHE = new HashMap<>();
    private static final Map<String, JSONObject> STRATEGIES = new HashMap<>();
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

    /** Keeps the strategy the debugger last fetched for a placement; loads then follow it. */
    static synchronized void useStrategy(String placementId, JSONObject segment) {
        STRATEGIES.put(placementId, segment);
    }

    /**
     * The ad source ids a load fills, in order: those of the strategy handed back in the extras,
     * else of the one last fetched, else of the placement's default segment (group one, segment
     * 0); the placement's own id when the data names no source.
     */
    static synchronized List<String> adSourceIds(String placementId, Map<String, Object> localExtra) {
        Object strategy = localExtra == null ? null : localExtra.get(STRATEGY_KEY);
        JSONObject segment = strategy instanceof JSONObject ? (JSONObject) strategy : STRATEGIES.get(placementId);
        JSONObject placement = placement(placementId);
        if (segment == null && placement != null) {
            JSONObject group = placement.optJSONArray("wfs").optJSONObject(0);
            segment = segment(placement, group.optInt("t_g_id"), 0);
            if (segment == null) {
                segment = group.optJSONArray("segs").optJSONObject(0);
            }
        }
        List<String> ids = new ArrayList<>();
        JSONObject sources = segment == null ? null : segment.optJSONObject("sources");
        for (Iterator<String> it = sources == null ? null : sources.keys(); it != null && it.hasNext(); ) {
            JSONArray list = sources.optJSONArray(it.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                ids.add(String.valueOf(list.optJSONObject(i).optInt("unit_id")));
            }
        }
        if (ids.isEmpty()) {
            ids.add(placementId);
        }
        return ids;
    }

    /**
     * Loads on the main looper: every ad source fills, each reported to the status listener, and
     * their ads replace the placement's cache, the first on top; then onLoaded runs.
     */
    public static void load(String placementId, String format, Map<String, Object> localExtra,
                            ATAdSourceStatusListener statusListener, Runnable onLoaded) {
        MAIN.post(() -> {
            List<ATAdInfo> ads = new ArrayList<>();
            for (String id : adSourceIds(placementId, localExtra)) {
                ATAdInfo ad = new ATAdInfo(id, format);
                ads.add(ad);
                if (statusListener != null) {
                    // Only these two callbacks fire here; the bidding and load-fail ones are never
                    // called, unlike the SDK, which reports bidding and failing ad sources through
                    // them.
                    statusListener.onAdSourceAttempt(ad);
                    statusListener.onAdSourceLoadFilled(ad);
                }
            }
            synchronized (CACHE) {
                CACHE.put(placementId, ads);
            }
            onLoaded.run();
        });
    }

    public static List<ATAdInfo> validAds(String placementId) {
        synchronized (CACHE) {
            List<ATAdInfo> ads = CACHE.get(placementId);
            return ads == null ? new ArrayList<>() : new ArrayList<>(ads);
        }
    }

    public static ATAdInfo topAd(String placementId) {
        List<ATAdInfo> ads = validAds(placementId);
        return ads.isEmpty() ? null : ads.get(0);
    }

    /** Removes and returns the top cached ad, or null. */
    public static ATAdInfo takeAd(String placementId) {
        synchronized (CACHE) {
            List<ATAdInfo> ads = CACHE.get(placementId);
            return ads == null || ads.isEmpty() ? null : ads.remove(0);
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
