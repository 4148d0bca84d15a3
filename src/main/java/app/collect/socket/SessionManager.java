/*
 * Queues and sends named socket events, and drives the token, connect and retry cycle of the
 * socket. Nothing is sent or connected until start(), which fetches a token; the token reply calls
 * connectSocket. Each event method goes through dispatch, which emits when connected and otherwise
 * appends to pendingEvents. On connect the listener sends init and drains the queue in order. On a
 * connect error it waits, and if still disconnected asks for a new token, growing the wait tenfold
 * each time.
 */
package app.collect.socket;

import android.os.CountDownTimer;

import app.collect.track.CollectConfig;
import app.collect.track.SocketTokenRequest;
import app.collect.util.LogUtil;
import app.collect.socket.SocketManager.SocketListener;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SessionManager {

    /**
     * Gates isConnected, connectSocket and disconnectSocket; start() sets it and nothing here
     * clears it.
     */
    private boolean started = false;
    private static SessionManager instance = new SessionManager();

    private LinkedList<PendingEvent> pendingEvents = new LinkedList<>();

    /**
     * The wait before a retry is retryFactor * retryDelayMs milliseconds; retryFactor is never
     * changed here, so it stays 1.
     */
    private volatile int retryFactor = 1;

    private volatile int retryDelayMs = 6000;

    private volatile boolean reconnecting = false;

    private static int loginCount = 0;


    public static SessionManager getInstance() {
        return SessionManager.instance;
    }

    /**
     * Events dispatched before start() or while disconnected are kept in arrival order, with no
     * limit, and duplicates are kept too.
     */
    private void dispatch(PendingEvent event) {
        if (isConnected()) {
            SocketManager.getInstance().emit(event.getName(), event.getParams());
        } else {
            pendingEvents.add(event);
        }
    }

    public void enterGame(int gameId) {
        JSONObject params = new JSONObject();
        params.put("gameId", gameId);
        dispatch(new PendingEvent("enterGame", params));
    }

    public void start() {
        started = true;
        requestToken();
    }

    //退出游戏
    public void exitGame(int gameId) {
        JSONObject params = new JSONObject();
        params.put("gameId", gameId);
        dispatch(new PendingEvent("exitGame", params));
    }

    public boolean isConnected() {
        // Before start() this reports false even if a socket exists, so dispatch queues events.
        if (started) {
            return SocketManager.getInstance().isConnected();
        }
        return false;
    }

    //连接socket
    public void connectSocket() {
        if (started) {
            LogUtil.info("连接：" + (CollectConfig.socketToken == null ? null : "***"));
            // The token is concatenated into the token query parameter as is, and the listener is
            // attached just after connect starts.
            SocketManager.getInstance().connect(CollectConfig.socketUrl + "?token=" + CollectConfig.socketToken);
            SocketManager.getInstance().setListener(socketListener);
        }
    }

    //关闭socket
    public void disconnectSocket() {
        if (started) {
            loginCount = 0;
            SocketManager.getInstance().disconnect();
        }
    }

    //获取socket Token
    public void requestToken() {
        Map<String, Object> data = new HashMap<>();

        data.put("appId", CollectConfig.appId);
        data.put("gameId", CollectConfig.gameId);
        data.put("unionId", CollectConfig.unionId);
        data.put("siteId", CollectConfig.siteId);
        data.put("terminal", CollectConfig.terminal);
        data.put("os", CollectConfig.osType);
        data.put("deviceId", CollectConfig.deviceId);
        data.put("pkgId", CollectConfig.pkgId);
        data.put("debug", CollectConfig.debug ? 1 : 0);
        SocketTokenRequest.sendRequest(data);
    }


    public void init() {
        JSONObject params = new JSONObject();
        dispatch(new PendingEvent("init", params));
    }

    //用户登录socket
    public void login() {
        JSONObject data = new JSONObject();
        data.put("userId", CollectConfig.userId);
        dispatch(new PendingEvent("login", data));
    }

    //退出登录socket
    public void exit() {
        dispatch(new PendingEvent("exit", new JSONObject()));
    }

    public void reConnect() {
        dispatch(new PendingEvent("reConnect", new JSONObject()));
    }

    SocketListener socketListener = new SocketListener() {

        //socket连接监听
        public void onConnect() {

            // The init event is sent before the queued events. Should the socket drop meanwhile,
            // the rest stay queued for the next connect.
            init();
            while (pendingEvents.size() != 0 && isConnected()) {
                PendingEvent pendingEvent = pendingEvents.removeFirst();
                // dispatch checks the connection again, so an event removed here goes back to the
                // end of the queue if the socket dropped in between.
                dispatch(pendingEvent);
            }

            // A successful connect resets the backoff to its starting 6000 ms.
            retryDelayMs = 6000;

        }

        //socket重新连接
        public void onReconnect() {
            reConnect();
        }

        public void onConnectError() {

            LogUtil.error("链接错误");
            if (!reconnecting) {
                LogUtil.error("参数：{}" + retryFactor + "秒" + retryDelayMs);

                // Repeated tenfold growth can wrap the int below zero; the delay is then set to
                // 6,000,000 ms.
                if (retryDelayMs < 0) {
                    retryDelayMs = 6000 * 1000;
                }

                // Example: the first error waits 1 × 6000 = 6000 ms, and if the socket is still
                // disconnected the delay becomes 60000 for the next error. reconnecting is set on
                // each tick and cleared at finish, so errors that arrive while it is set start no
                // second timer.
                new CountDownTimer(retryFactor * retryDelayMs, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        reconnecting = true;
                    }

                    @Override
                    public void onFinish() {
                        if (!isConnected()) {
                            retryDelayMs *= 10;
                            requestToken();
                        }
                        reconnecting = false;
                    }
                }.start();
            }

        }
    };
}
