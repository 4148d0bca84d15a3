/*
 * Wraps a single Socket.IO client. connect builds a websocket-only socket over an OkHttp client
 * and forwards connect, reconnect and connect-error events to one SocketListener on the UI thread
 * of the stored Activity. It also keeps a connected flag: emit only sends while that flag is set,
 * whereas isConnected asks the socket itself. SessionManager sets the listener and decides when to
 * connect.
 */
package app.collect.socket;

import android.app.Activity;
import android.util.Log;

import app.collect.track.CollectConfig;
import app.collect.util.LogUtil;

import com.alibaba.fastjson.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

public class SocketManager {


    public Socket socket;
    private SocketListener listener;
    /**
     * Set by the connect event and cleared by connect_error and disconnect; emit checks only this
     * flag.
     */
    private boolean connected = false;
    /**
     * Serialises emit calls against each other; connect and disconnect don't take it.
     */
    private Object lock = new Object();
    private HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private static SocketManager instance;

    private static boolean sslEnabled = true;

    private SocketManager() {

    }


    public static SocketManager getInstance() {
        if (SocketManager.instance == null) {
            SocketManager.instance = new SocketManager();
        }
        return SocketManager.instance;
    }

    private void emitIfConnected(String event, JSONObject params) {
        // Events emitted while the flag is clear are dropped, not queued; queueing happens in
        // SessionManager.
        if (connected) {
            synchronized (lock) {
                if (socket != null)
                    socket.emit(event, params);
            }
        }
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public void connect(String server) {
        try {
            // Any previous socket is disconnected and dropped before the new one is built.
            if (socket != null) {
                socket.disconnect();
                socket = null;
            }

            IO.Options opts = new IO.Options();

            OkHttpClient okHttpClient = new OkHttpClient.Builder().hostnameVerifier(hostnameVerifier).build();

            Log.d("collect", "startExecutor: close  ssl");

            // The same client is set both as the library-wide default factories and on this
            // socket's options.
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);

            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;

            // The connection starts directly on websocket with no polling, and with reconnection
            // on the library itself retries after drops.
            opts.transports = new String[]{"websocket"};

            opts.reconnection = true;
            //创建Socket
            socket = IO.socket(server, opts);
            socket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connected = true;
                    LogUtil.info("socketConnect");
                    // The callback is posted to the UI thread, and the stored context must be an
                    // Activity for this cast; CollectConfig.init stores one. If the context is
                    // gone or no listener is set, only the flag changes.
                    if (listener != null && CollectConfig.getContext() != null) {
                        ((Activity) CollectConfig.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnect();
                            }
                        });
                    }
                }
            }).on("reconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    LogUtil.info("EVENT_RECONNECT");
                    if (listener != null && CollectConfig.getContext() != null) {
                        ((Activity) CollectConfig.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onReconnect();
                            }
                        });
                    }

                }
            }).on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connected = false;
                    LogUtil.info("EVENT_CONNECT_ERROR");

                    if (listener != null && CollectConfig.getContext() != null) {
                        ((Activity) CollectConfig.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConnectError();
                            }
                        });
                    }
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // A disconnect updates the flag but is not passed to the listener.
                    connected = false;
                    LogUtil.info("EVENT_DISCONNECT");
                }
            });

            //开始连接
            socket.connect();
        } catch (Exception e) {
            // A failure while building the socket is only printed; if IO.socket throws, socket
            // stays null, so isConnected returns false and emit does nothing.
            e.printStackTrace();
        }

    }

    public void emit(String event, JSONObject params) {
        emitIfConnected(event, params);
    }

    public boolean isConnected() {
        if (socket != null) {
            return socket.connected();
        }
        return false;
    }

    /**
     * The socket is kept, so reopen can connect it again.
     */
    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }

    }

    public void reopen() {
        if (socket != null) {
            socket.connect();
        }
    }

    /**
     * Each callback is run through runOnUiThread.
     */
    public interface SocketListener {

        void onConnect();

        void onReconnect();

        void onConnectError();
    }

}
