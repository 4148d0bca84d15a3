/*
 * Fetches the socket token: sendRequest POSTs the given map as JSON to trackSocketUrl with a
 * sessionId header. A reply stores the token and calls SessionManager.connectSocket.
 * tokenRequesting lets only one request run, and later calls return until a listener clears it.
 */
package app.collect.track;

import sdk.collect.EventDispatcher;
import app.collect.socket.SessionManager;
import app.collect.util.LogUtil;

import com.alibaba.fastjson.JSON;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketTokenRequest extends JsonObjectRequest {

    private static boolean tokenRequesting;

    private SocketTokenRequest(String postData) {
        // trackSocketUrl is read when the request is built, so setEnv must run before this.
        super(Method.POST, CollectConfig.trackSocketUrl, postData, new TokenResponseListener(), new TokenErrorListener());
        LogUtil.info("postData:" + postData);
    }

    public static void sendRequest(Map<String, Object> data) {
        if (tokenRequesting) {
            return;
        }
        tokenRequesting = true;
        EventDispatcher.addRequest(new SocketTokenRequest(JSON.toJSONString(data)));
    }
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The header is built when Volley asks for headers, so it carries the sessionId of send
        // time.
        headers.put("sessionId", CollectConfig.sessionId);
        LogUtil.info("sessionId:" + (CollectConfig.sessionId == null ? null : "***"));
        return headers;
    }


    private static class TokenResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            tokenRequesting = false;
            // A reply without a token stores "" and still connects, with an empty token parameter.
            CollectConfig.socketToken = response.optString("token");
            LogUtil.info("token:" + (CollectConfig.socketToken == null ? null : "***"));
            SessionManager.getInstance().connectSocket();
        }
    }

    private static class TokenErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the flag is cleared; nothing retries from here.
            tokenRequesting = false;
            LogUtil.error("获取socket_token失败:" + CollectConfig.trackEventUrl + JSON.toJSONString(error));
        }
    }
}
