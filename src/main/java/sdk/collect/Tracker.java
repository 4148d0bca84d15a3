/*
 * Public static entry point of the tracking SDK. Callers configure it through preInit, setAppInfo,
 * init and the setters, which write shared static state in CollectConfig and AppInfo, and then
 * report login, page, register, open, custom, game and error events. Each track method validates
 * its arguments, logs a warning and returns on bad input, then builds a parameter map and hands it
 * to EventDispatcher.trackEvent, which sends only while collectStatus is 1. Without preInit the
 * dispatcher's queue is never created, so any events that pass validation are dropped. Login
 * events and the connect, disconnect, enterGame and exitGame calls also drive the SessionManager
 * socket session.
 */
package sdk.collect;

import app.AppInfo;
import app.collect.track.CollectConfig;
import app.collect.track.EventType;
import app.collect.socket.SessionManager;
import app.collect.util.LogUtil;
import app.collect.util.OaidListener;
import app.collect.util.Preferences;

import cache.EventCache;

import params.EventParams;
import params.ExtraParams;
import params.PageParams;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {

    /**
     * Passes the seven values unchanged to ExtraParams.update.
     */
    public static void setExtraParams(String category, String action, String label, String bid, String value, String responseTime, String ext) {
        ExtraParams.update(category, action, label, bid, value, responseTime, ext);
    }

    /**
     * Sets the debug flag and environment first, then creates the event cache, the Volley queue
     * and the preferences store from the same Activity. setUserId and trackOpen read or write that
     * preferences store, so this call has to come before them.
     */
    public static void preInit(Activity activity, int env, boolean debugMode) {

        CollectConfig.forceDebug = debugMode;
        CollectConfig.setEnv(env);
        EventCache.init(activity);

        EventDispatcher.init(activity);
        Preferences.getInstance().init(activity);
    }

    public static void setAppInfo(String appId, String channel, String version) {
        AppInfo.appId = appId;
        AppInfo.channel = channel;
        AppInfo.version = version;
    }

    public static void setPkgId(int pkgId) {
        CollectConfig.pkgId = pkgId;
    }

    public static void setGameId(int gameId) {
        CollectConfig.gameId = gameId;
    }

    public static void init(Activity activity, int appId,int gameId, int unionId, int siteId, boolean trackViewSet) {
        CollectConfig.init(activity, appId, gameId, unionId, siteId, trackViewSet);
    }

    /**
     * Parses the id as a long, stores it in CollectConfig and persists it under the key "userId".
     * A null, empty or non-numeric value such as "12a" is only logged and leaves the previous id
     * in place.
     */
    public static void setUserId(String userId) {
        if(!TextUtils.isEmpty(userId)){
            try{
                CollectConfig.userId = Long.parseLong(userId);
                Preferences.getInstance().putLong("userId",CollectConfig.userId);
            }catch (NumberFormatException e){
                LogUtil.warn("userId格式不正确:"+userId);
            }
        }else{
            LogUtil.warn("userId为空");
        }
    }

    public static void setZid(String zid) {
        CollectConfig.zid = zid;
    }

    public static void setAid(String aid) {
        CollectConfig.aid = aid;
    }

    /**
     * This is the same field that getOaid returns.
     */
    public static void setOaid(String onLineOaid) {
        CollectConfig.oaid = onLineOaid;
    }


    /**
     * A loginType of 0 or a loginFrom of 0 stops with a warning and sends nothing. The isPhone,
     * phoneNum and location keys are filled from CollectConfig.initialized, networkType and
     * channel respectively.
     */
    public static void trackLogin(int accountType, int loginFrom, int loginType) {
        Map<String, Object> eventParams = new HashMap<>();
        if (loginType == 0) {
            LogUtil.warn("登录类型参数不对");
        } else {
            eventParams.put("loginType", loginType);
            if (loginFrom == 0 ) {
                LogUtil.warn("登录类型参数不对");
            } else {
                eventParams.put("loginFrom", loginFrom);
                eventParams.put("accountType", accountType);
                eventParams.put("isPhone", CollectConfig.initialized);
                eventParams.put("phoneNum", CollectConfig.networkType);
                eventParams.put("location", CollectConfig.channel);
                EventDispatcher.trackEvent(EventType.EVENT_USER_LOGIN, eventParams);
                // Only types 1 and 2 touch the session. For example, loginType 3 with loginFrom 1
                // still sends the event but neither logs in nor exits.
                if(loginType == 1){
                    SessionManager.getInstance().login();
                }else if(loginType == 2){
                    SessionManager.getInstance().exit();
                }
            }
        }
    }

    /**
     * Nothing is validated: eventId and attr go into the map as given, null included, under the
     * caller's eventType.
     */
    public static void trackEvent(int eventType,String eventId, String attr) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("eventId",eventId);
        eventParams.put("attr", attr);
        EventDispatcher.trackEvent(eventType, eventParams);
    }

    /**
     * Only the value 1 enables sending in EventDispatcher.trackEvent and in trackOpen's delayed
     * task; any other value makes both drop events.
     */
    public static void setCollectStatus(int status) {
        CollectConfig.collectStatus = status;
    }

    public static void connect() {
        SessionManager.getInstance().connectSocket();
    }

    /**
     * Cancels every queued request before closing the socket, so events still pending in the
     * Volley queue are discarded rather than sent.
     */
    public static void disconnect() {
        EventDispatcher.cancelAll();
        SessionManager.getInstance().disconnectSocket();
    }

    /**
     * Rejects a null or empty page name. PageParams.build supplies the base map, and pageId and
     * attr are added to it.
     */
    public static void trackPageWithAttr(String pageId, String pageName, String attr) {
        Map<String, Object> eventParams;
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.warn("页面名称不能为空");
            return;
        }
        // The parsed object is thrown away, because the parse serves only as a format check. For
        // example, "{\"k\":1}" passes and "abc" is rejected, while "x" and null skip the check
        // because they are shorter than two characters.
        if(attr != null && attr.length() > 1){
            try {
                new JSONObject(attr);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串" + attr);
                return;
            }
        }
        eventParams = PageParams.build(pageName);
        eventParams.put("pageId", pageId);
        eventParams.put("attr", attr);
        EventDispatcher.trackEvent(EventType.EVENT_PAGE, eventParams);
    }

    /**
     * Runs the same checks as trackPageWithAttr but builds the map with PageParams.buildOrNull. A
     * null result ends the call without any warning, and the attr warning here leaves out the
     * rejected text.
     */
    public static void trackPageWithAttrChecked(String pageId, String pageName, String attr) {
        Map<String, Object> eventParams;
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.warn("页面名称不能为空");
            return;
        }

        if(attr != null && attr.length() > 1){
            try {
                new JSONObject(attr);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串");
                return;
            }
        }
        eventParams = PageParams.buildOrNull(pageName);
        if (eventParams == null) {
            return;
        }
        eventParams.put("attr", attr);
        eventParams.put("pageId", pageId);
        EventDispatcher.trackEvent(EventType.EVENT_PAGE, eventParams);
    }

    /**
     * A status of 0 is rejected. Any other value, negative ones included, is sent together with
     * attr after the same JSON check on attr.
     */
    public static void trackRegister(int status, String attr) {
        Map<String, Object> eventParams;
        if (status == 0) {
            LogUtil.warn("注册类型不匹配" + status);
            return;
        }

        if(attr != null && attr.length() > 1){
            try {
                new JSONObject(attr);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串" + attr);
                return;
            }
        }
        eventParams = new HashMap<>();
        eventParams.put("status", status);
        eventParams.put("attr", attr);
        EventDispatcher.trackEvent(EventType.EVENT_REGISTER, eventParams);
    }

    /**
     * Sends only the map from PageParams.build, with no pageId or attr added.
     */
    public static void trackPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.warn("页面名称不能为空");
            return;
        }
        Map<String, Object> eventParams;
        eventParams = PageParams.build(pageName);
        EventDispatcher.trackEvent(EventType.EVENT_PAGE, eventParams);
    }

    /**
     * Works like trackPage, except that a null from PageParams.buildOrNull drops the event without
     * a warning.
     */
    public static void trackPageChecked(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            LogUtil.warn("页面名称不能为空");
            return;
        }

        Map<String, Object> eventParams;
        eventParams = PageParams.buildOrNull(pageName);
        if (eventParams == null) {
            return;
        }
        EventDispatcher.trackEvent(EventType.EVENT_PAGE, eventParams);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the calling thread must have one, as
     * the Android main thread does. The delayed task sends events only when collectStatus is 1 and
     * the one-shot CollectConfig.enabled flag is set.
     */
    public static void trackOpen(final String referrerInfo, final String path, final String extraData, final String attr) {

        Handler handler = new Handler();
        Runnable codeRunnable = new Runnable() {
            @Override
            public void run() {
                // The status is read when the task runs, not when trackOpen is called, so a
                // setCollectStatus call made within the one-second delay still takes effect.
                if (CollectConfig.collectStatus != 1) {
                    return;
                }

                if(CollectConfig.enabled){
                    // The flag is cleared before anything is sent, so another trackOpen that runs
                    // before the flag is set again sends nothing.
                    CollectConfig.enabled = false;
                    // The device-info event is sent only while IS_FIRST_START is not yet stored as
                    // true. The flag is written and read back, and the event goes out only if the
                    // write is visible. Once the flag is stored, later runs skip this block and
                    // send only the session start.
                    if(!Preferences.getInstance().getBoolean("IS_FIRST_START", false)) {
                        Preferences.getInstance().putBoolean("IS_FIRST_START", true);
                        if(Preferences.getInstance().getBoolean("IS_FIRST_START", false)){
                            EventDispatcher.trackEvent(EventType.EVENT_DEVICE_INFO, new HashMap<>());
                        }
                    }
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("referrerInfo", referrerInfo);
                    eventParams.put("path", path);
                    eventParams.put("extraData", extraData);
                    eventParams.put("attr", attr);
                    EventDispatcher.trackEvent(EventType.EVENT_SESSION_START, eventParams);
                }
            }
        };
        handler.postDelayed(codeRunnable, 1000);//延迟1秒加载
    }

    /**
     * Only browser is checked as JSON; customId and attr pass unchecked to
     * EventParams.buildCustom.
     */
    public static void trackCustomEvent(String customId, String attr, String browser) {
        if(browser != null && browser.length() > 1){
            try {
                new JSONObject(browser);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串");
                return;
            }
        }

        Map<String, Object> data = EventParams.buildCustom(customId, attr, browser);
        EventDispatcher.trackEvent(EventType.EVENT_CUSTOM, data);
    }

    /**
     * Same as trackCustomEvent but builds the map with EventParams.buildAction. The event type is
     * still EVENT_CUSTOM, so action events differ only in what buildAction puts in the map.
     */
    public static void trackActionEvent(String actionId, String attr, String browser) {
        if(browser != null && browser.length() > 1){
            try {
                new JSONObject(browser);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串");
                return;
            }
        }

        Map<String, Object> data = EventParams.buildAction(actionId, attr, browser);
        EventDispatcher.trackEvent(EventType.EVENT_CUSTOM, data);
    }


    /**
     * Here the JSON check applies to step. stage and attr go unchecked to EventParams.buildStage,
     * and the result is also sent as EVENT_CUSTOM.
     */
    public static void trackStageEvent(String stage, String attr,String step) {
        if(step != null && step.length() > 1){
            try {
                new JSONObject(step);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串");
                return;
            }
        }
        Map<String, Object> data = EventParams.buildStage(stage, attr, step);
        EventDispatcher.trackEvent(EventType.EVENT_CUSTOM,data);
    }

    /**
     * Delegates to SessionManager; no event passes through EventDispatcher here, and the same
     * holds for exitGame.
     */
    public static void enterGame(int gameId) {
        SessionManager.getInstance().enterGame(gameId);
    }

    public static void exitGame(int gameId) {
        SessionManager.getInstance().exitGame(gameId);
    }

    /**
     * Checks run in order: buildOrNull, then integer parsing of gameSession and roomId, then the
     * attr JSON check. The first failure returns, and pageName is not checked for emptiness here.
     */
    public static void trackGameChecked(String pageName, String gameSession, String roomId, String attr) {
        Map<String, Object> eventParams;
        eventParams = PageParams.buildOrNull(pageName);
        if (eventParams == null) {
            return;
        }
        try {
            // If gameSession or roomId is not an integer, for example "12a", the event is dropped.
            eventParams.put("gameSession", Integer.parseInt(gameSession));
            // If roomId fails after gameSession was put, the partly filled map is simply abandoned
            // by the return.
            eventParams.put("roomId", Integer.parseInt(roomId));
        } catch (NumberFormatException e) {
            LogUtil.warn("参数格式不正确，请验证！");
            return;
        }

        if(attr != null && attr.length() > 1){
            try {
                new JSONObject(attr);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串");
                return;
            }
        }

        eventParams.put("attr", attr);
        EventDispatcher.trackEvent(EventType.EVENT_GAME, eventParams);
    }

    /**
     * Same steps as trackGameChecked but with PageParams.build and no null check on its result. A
     * null gameSession or roomId also makes parseInt throw NumberFormatException, which is logged
     * like "12a".
     */
    public static void trackGame(String pageName, String gameSession, String roomId, String attr) {
        Map<String, Object> eventParams;
        eventParams = PageParams.build(pageName);
        try {
            eventParams.put("gameSession", Integer.parseInt(gameSession));
            eventParams.put("roomId", Integer.parseInt(roomId));
        } catch (NumberFormatException e) {
            LogUtil.warn("参数格式不正确，请验证！");
            return;
        }

        if(attr != null && attr.length() > 1){
            try {
                new JSONObject(attr);
            } catch (JSONException e2) {
                LogUtil.warn("附加参数格式不正确，请验证是否是json字符串");
                return;
            }
        }

        eventParams.put("attr", attr);
        EventDispatcher.trackEvent(EventType.EVENT_GAME, eventParams);
    }

    /**
     * errorId and attr must both be non-empty. An empty attr logs the errorId warning text and
     * sends nothing.
     */
    public static void trackError(String errorId, String attr) {
        Map<String, Object> eventParams = new HashMap<>();
        if (TextUtils.isEmpty(errorId)) {
            LogUtil.warn("错误_ID不能为空");
        } else {
            eventParams.put("errorId", errorId);
            if (TextUtils.isEmpty(attr)) {
                LogUtil.warn("错误_ID不能为空");
            } else {
                eventParams.put("attr", attr);
                EventDispatcher.trackEvent(EventType.EVENT_ERROR, eventParams);
            }
        }
    }


    public static void initDevice(Context context) {
    }

    /**
     * The OAID lookup starts only on API 29 (Q) and above. On older versions nothing happens, and
     * getOaid returns whatever setOaid stored.
     */
    public static void initOaid(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OaidListener oaidListener = new OaidListener();
            oaidListener.initOaid(c);
        }
    }

    /**
     * Joins env and the event URL with "|"; for example, env 1 and URL u gives "1|u".
     */
    public static String getEnvInfo() {
        return CollectConfig.env + "|" + CollectConfig.trackEventUrl;
    }

    public static String getOaid() {
        return CollectConfig.oaid;
    }
}
