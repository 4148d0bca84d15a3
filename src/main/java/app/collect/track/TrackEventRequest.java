/*
 * Sends cached events and reacts to the server's answer: the reply decides whether the cached
 * entry is removed and the cache flushed again, or a new session is requested. A missing session
 * id also triggers a session request, both when a request is built and when it fails.
 */
package app.collect.track;

import android.text.TextUtils;

import sdk.collect.EventDispatcher;
import app.collect.util.LogUtil;

import cache.EventCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POSTs one encoded event to trackEventUrl. requestParams is the EventCache key: it is removed
 * after a normal reply and saved again on error.
 */
public class TrackEventRequest extends JsonObjectRequest {

    public TrackEventRequest(String requestParams, String postData) {

        // The listeners are made here, so the ResponseListener constructor's session check runs
        // before the request is queued; the header may then still carry a null or empty sessionId.
        super(Method.POST, CollectConfig.trackEventUrl, postData, new ResponseListener(requestParams), new ErrorListener(requestParams));

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("sessionId", CollectConfig.sessionId);
        return headers;
    }

    private static class ResponseListener implements Response.Listener<JSONObject> {
        private String requestParams;

        public ResponseListener(String requestParams) {
            this.requestParams = requestParams;
            if (TextUtils.isEmpty(CollectConfig.sessionId)) {
                SessionInitializer.initSession();
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info("请求参数:" + requestParams + "返回值：" + response.toString());
            // A reply whose text contains 10001 anywhere requests a new session and leaves the
            // cached entry in place; any other reply removes it and flushes the cache.
            if (response.toString().contains("10001")) {
                SessionInitializer.initSession();
            } else {
                EventCache.remove(requestParams);
                EventDispatcher.flushCache();
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener {
        private String requestParams;

        public ErrorListener(String requestParams) {
            this.requestParams = requestParams;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error("请求失败:" + error.getMessage() + "请求参数:" + requestParams);
            // The flag is set on every failure and is not cleared in this class.
            CollectConfig.sessionFailed = true;
            EventCache.save(requestParams);
            if (TextUtils.isEmpty(CollectConfig.sessionId)) {
                SessionInitializer.initSession();
            }
        }
    }
}
