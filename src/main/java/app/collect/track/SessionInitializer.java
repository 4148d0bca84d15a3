/*
 * Requests a session id by POSTing the RSA-encrypted aesKey and the debug flag to trackInitUrl
 * through EventDispatcher's queue. A reply stores sessionId, and only the first successful reply
 * starts SessionManager, which leads on to the socket token request. Later calls, such as those
 * from TrackEventRequest when sessionId is empty, only refresh the id.
 */
package app.collect.track;

import sdk.collect.EventDispatcher;
import app.collect.socket.SessionManager;
import app.collect.util.LogUtil;
import app.collect.util.RsaUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class SessionInitializer {
    // 请求会话ID
    private static boolean initializing = false;

    /**
     * Counts successful replies; start() follows only when it reaches 1, so the socket flow begins
     * once per process.
     */
    private static int sessionCount = 0;
    /**
     * Only one session request can run at a time. Calls made while one is pending return at once,
     * and the flag is cleared by either listener, or here when the request cannot be built.
     */
    public static void initSession() {
        if (initializing) return;
        initializing = true;
        try {
            JSONObject postData = new JSONObject();
            postData.put("hash_key", RsaUtil.encrypt(CollectConfig.aesKey, CollectConfig.rsaPublicKey));
            postData.put("debug", CollectConfig.debug);
            EventDispatcher.addRequest(new JsonObjectRequest(Request.Method.POST,
                    CollectConfig.trackInitUrl,
                    postData,
                    new SessionResponseListener(postData),
                    new SessionErrorListener()));
        } catch (Exception e) {
            initializing = false;
            e.printStackTrace();
        }
    }

    private static class SessionResponseListener implements Response.Listener<JSONObject> {

        SessionResponseListener(JSONObject postData) {
        }

        @Override
        public void onResponse(JSONObject response) {
            initializing = false;
            // optString yields "" when sessionId is missing, and TrackEventRequest's empty checks
            // treat that as no session.
            CollectConfig.sessionId = response.optString("sessionId");
            sessionCount++;
            if(sessionCount == 1) {
                SessionManager.getInstance().start();
            }
        }
    }

    private static class SessionErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // No retry is scheduled here; the next call to initSession tries again.
            initializing = false;
            LogUtil.error("获取SessionId失败:" + CollectConfig.trackInitUrl + error.getMessage());
        }
    }
}
