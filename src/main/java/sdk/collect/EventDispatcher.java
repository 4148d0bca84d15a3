/*
 * Sends tracking events over one shared Volley request queue. init creates the queue from an
 * Activity, and until it has run, addRequest silently drops every request. trackEvent builds a
 * JSON payload, encrypts it through CollectConfig and queues a TrackEventRequest. flushCache
 * resends one cached payload per call while CollectConfig.sessionFailed is set.
 */
package sdk.collect;

import android.app.Activity;
import android.text.TextUtils;

import app.collect.track.CollectConfig;
import app.collect.track.EventPayload;
import app.collect.track.TrackEventRequest;

import cache.EventCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class EventDispatcher {

    private static RequestQueue requestQueue;

    public static void addRequest(Request<?> request) {
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    public static void cancelAll() {
        if (requestQueue != null) {
            // The filter accepts every request, so everything pending on the queue is cancelled.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    public static void init(Activity activity) {
        requestQueue = Volley.newRequestQueue(activity);
    }

    public static void flushCache() {
        if (CollectConfig.sessionFailed) {
            String json = EventCache.read();
            // The entry is removed from the cache before it is sent, not after a successful send.
            EventCache.remove(json);
            if (!TextUtils.isEmpty(json)) {
                String encrypt = CollectConfig.encrypt(json);
                if (!TextUtils.isEmpty(encrypt)) {
                    addRequest(new TrackEventRequest(json, encrypt));
                    return;
                }
            }
            // The flag is cleared only when the cache yields nothing sendable. After a payload is
            // queued the method returns with the flag still set, so a later call flushes the next
            // cached entry.
            CollectConfig.sessionFailed = false;
        }
    }

    public static void trackEvent(int type, Map<String, Object> eventParams) {
        // Only a collectStatus of exactly 1 lets events through; any other value drops them before
        // any JSON is built.
        if (CollectConfig.collectStatus != 1 ) {
            return;
        }

        String json = EventPayload.buildEventJson(type, eventParams);

        if (!TextUtils.isEmpty(json)) {
            String encrypt = CollectConfig.encrypt(json);
            if (!TextUtils.isEmpty(encrypt)) {
                addRequest(new TrackEventRequest(json, encrypt));
            }
        }
    }
}
