/*
 * Exercises AppActivity's static bridge methods the way the game script calls them: each call is
 * wrapped in a FutureTask and posted to the game thread, and the test blocks on its result.
 * Effects are observed through recorders: CocosJavascriptJavaBridge.scripts collects the script
 * snippets the activity evaluates, SDKWrapper records lifecycle calls, and TrackerServer keeps the
 * sessions and events the tracker sends. setUp builds a fresh activity and empties the script
 * list. Most tests start with agreePrivacy, which waits until the tracker's session and socket are
 * up, so no reply is left pending when the test ends.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import app.collect.socket.SessionManager;
import app.collect.track.CollectConfig;

import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.collect.Tracker;
import sdk.collect.TrackerServer;

import static org.json.JSONObject.quote;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sdk.collect.TrackerServer.find;

/**
 * The game script's calls into AppActivity, made as the script makes them (its public static methods,
 * on the game thread), against stubs/tracker-server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Static and shared by every test, so setUp empties it, and tests clear it again before the
     * calls whose script output they check.
     */
    private static final List<String> scripts = CocosJavascriptJavaBridge.scripts;

    private TrackerServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TrackerServer.shared();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        scripts.clear();
    }

    /**
     * A void call that may throw; void method references such as AppActivity::OnAgreePrivacy bind
     * to it, while value-returning ones such as CheckTapIfNeedLogin bind to the Callable overload.
     */
    interface Call {
        void run() throws Exception;
    }

    /** Makes a call as the script does, on the game thread, and waits for it and all queued before it. */
    static <T> T script(Callable<T> call) throws Exception {
        // The game thread runs its tasks in order, so when this task finishes, everything queued
        // earlier has finished too; the 10-second limit turns a hang into a TimeoutException, and
        // an exception from the call comes back wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        CocosHelper.runOnGameThread(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    static void script(Call call) throws Exception {
        script(() -> {
            call.run();
            return null;
        });
    }

    /**
     * The script's first call; waits for the tracker's new session and socket: their replies come on the
     * main looper, and one lost at a test's end would leave the SDK waiting for ever.
     */
    static void agreePrivacy(TrackerServer server) throws Exception {
        // The session count is taken before the call, so awaitSession waits for a new session.
        int sessions = server.sessions().size();
        script(AppActivity::OnAgreePrivacy);
        awaitSession(server, sessions);
        TrackerServer.await("socket connected", () -> SessionManager.getInstance().isConnected());
    }

    private static void awaitSession(TrackerServer server, int sessions) throws Exception {
        // A new session counts only if the entry at the old count matches the client's current
        // sessionId; with 2 sessions before, it waits until index 2 exists and carries
        // CollectConfig.sessionId.
        TrackerServer.await("session", () -> server.sessions().size() > sessions
                && server.sessions().getJSONObject(sessions).getString("sessionId").equals(CollectConfig.sessionId));
    }

    /** Returns once the game thread has run every task given to it before. */
    private static void awaitGameThread() throws Exception {
        // Used after sign-in calls, whose script output is checked only once the game thread has
        // drained.
        script(() -> null);
    }

    private static String loginScript(TapTapAccount account) {
        // quote JSON-escapes each value and wraps it in double quotes, so a name Ann appears as
        // "Ann" in the expected script text.
        return "PlatTap.OnTapTapLoginScc(" + quote(account.getName()) + "," + quote(account.getAvatar()) + ","
                + quote(account.getAccessToken().getKid()) + "," + quote(account.getAccessToken().getMacKey()) + ")";
    }

    @Test
    public void onAgreePrivacySetsUpSignInAdsAndTrackingThenTellsTheScript() throws Exception {
        // As at a process start: no OAID yet, collection off, first launch not yet sent.
        Tracker.setOaid("");
        Tracker.setCollectStatus(0);
        CollectConfig.enabled = true;
        int from = server.events().size();
        agreePrivacy(server);
        assertEquals(activity.clientId, TapTapSdk.getOptions().clientId);
        assertEquals(activity.TakuAppID, ATSDK.getAppId());
        assertTrue(activity.mRewardVideoAd.isAdReady());
        // Values set during agreement: env 4, collect status 1, game id 100017, and an OAID
        // generated in the 36-character form of lowercase hex digits and dashes.
        assertEquals(4, CollectConfig.env);
        assertEquals(1, CollectConfig.collectStatus);
        assertEquals(100017, CollectConfig.gameId);
        assertTrue(CollectConfig.oaid.matches("[0-9a-f-]{36}"));
        // Exactly one script call follows, announcing that the SDKs are set up.
        assertEquals(Arrays.asList("AndroidBridge.initSdkSucc()"), scripts);
        // Runs a second of delayed main-looper work, after which the event of type 1002 must
        // arrive carrying the OAID set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CollectConfig.oaid, server.awaitEvent(from, "eventType", 1002).getString("oaid"));
    }

    @Test
    public void initNeedPermissionSdkSetsTheStateEachTimeAndConfiguresOnce() throws Exception {
        agreePrivacy(server);
        // Counted after agreement, so only sessions opened by initNeedPermissionSdk raise it.
        int sessions = server.sessions().size();
        Tracker.setCollectStatus(0);
        script(AppActivity::initNeedPermissionSdk);
        assertEquals(1, CollectConfig.collectStatus);
        awaitSession(server, sessions);
        assertEquals(618, CollectConfig.gameId);
        Tracker.setCollectStatus(0);
        script(AppActivity::initNeedPermissionSdk);
        assertEquals(1, CollectConfig.collectStatus);
        int from = server.events().size();
        // An error event reported after the second call shows that its work has run; the session
        // count then shows that only the first call opened a session.
        script(() -> AppActivity.eventErrorReport("after-second", "x"));
        server.awaitEvent(from, "errorId", "after-second");
        assertEquals(sessions + 1, server.sessions().size());
    }

    @Test
    public void checkTapIfNeedLoginIsTrueWithoutAnAccountElseSendsItToTheScript() throws Exception {
        TapTapLogin.logout();
        // After logout the check answers true; a sign-in follows so that the second check has an
        // account to send.
        assertTrue(script(AppActivity::CheckTapIfNeedLogin));
        script(AppActivity::loginWithTapTap);
        awaitGameThread();
        // Clears the sign-in's own script call so that only the check's call remains to compare.
        scripts.clear();
        assertFalse(script(AppActivity::CheckTapIfNeedLogin));
        awaitGameThread();
        assertEquals(Arrays.asList(loginScript(TapTapLogin.getCurrentTapAccount())), scripts);
    }

    @Test
    public void loginWithTapTapSendsASignInToTheScriptAndNothingOnCancelOrFailure() throws Exception {
        // One-shot flags: the first call is cancelled, the second fails, and neither may produce a
        // script call; the third call succeeds.
        TapTapLogin.cancelNext = true;
        script(AppActivity::loginWithTapTap);
        TapTapLogin.failNext = new TapTapException("refused");
        script(AppActivity::loginWithTapTap);
        awaitGameThread();
        assertEquals(new ArrayList<>(), scripts);
        script(AppActivity::loginWithTapTap);
        awaitGameThread();
        assertEquals(Arrays.asList(loginScript(TapTapLogin.getCurrentTapAccount())), scripts);
    }

    @Test
    public void showAdShowsTheReadyAdAndItsRewardReachesTheScriptThenLoadsTheNext() throws Exception {
        agreePrivacy(server);
        assertTrue(activity.mRewardVideoAd.isAdReady());
        scripts.clear();
        // Showing consumes the ready ad at once; the reward's script call arrives on the game
        // thread, and idling the main looper completes the next load.
        script(() -> AppActivity.ShowAd(""));
        assertFalse(activity.mRewardVideoAd.isAdReady());
        awaitGameThread();
        assertEquals(Arrays.asList("PlatTap.OnWatchAdScc()"), scripts);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mRewardVideoAd.isAdReady());
    }

    @Test
    public void showAdWithNoReadyAdStartsALoad() throws Exception {
        agreePrivacy(server);
        scripts.clear();
        // An ad object with no ad loaded and no load under way.
        activity.mRewardVideoAd = new ATRewardVideoAd(activity, activity.RewardTakuPlacementID);
        script(() -> AppActivity.ShowAd(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mRewardVideoAd.isAdReady());
        awaitGameThread();
        assertEquals(new ArrayList<>(), scripts);
    }

    @Test
    public void trackingCallsReachTheServerAsTheirTrackerMethodsSendThem() throws Exception {
        agreePrivacy(server);
        int from = server.events().size();
        // setUserID sends no event of its own, so the eleven other calls give the eleven awaited
        // events; its id reappears as 4321 in the login and type-1009 events.
        script(() -> AppActivity.setUserID("4321"));
        script(() -> AppActivity.eventLogin(7, 2, 3));
        script(() -> AppActivity.eventPlayStart("start", "11", "12", "{}"));
        script(() -> AppActivity.eventPlayEnd("end", "21", "22", "{}"));
        script(() -> AppActivity.onClickEventDataBegin("begin", "b", "{}"));
        script(() -> AppActivity.onClickEventDataEnd("stage", "s", "{}"));
        script(() -> AppActivity.eventErrorReport("error", "e"));
        script(() -> AppActivity.pagerStart("pageStart", "{}"));
        script(() -> AppActivity.pagerEnd("pageEnd", "{\"a\":1}"));
        script(() -> AppActivity.eventReport("report", "r", "{}"));
        script(() -> AppActivity.BtnClickCollect("button", "c", "{}"));
        // eventByItReport pings its label: this machine.
        script(() -> AppActivity.eventByItReport("cat", "act", "127.0.0.1", "bid", "val", "ext"));
        TrackerServer.await("11 events", () -> server.sent(from).size() >= 11);
        List<JSONObject> sent = server.sent(from);
        Object[][] expected = {
                {"eventType", 1004, "accountType", 7, "loginFrom", 2, "loginType", 3, "userId", 4321},
                {"eventType", 1010, "pageName", "start", "gameSession", 11, "roomId", 12, "attr", "{}"},
                {"eventType", 1010, "pageName", "end", "gameSession", 21, "roomId", 22, "attr", "{}"},
                {"eventType", 1006, "customId", "begin", "attr", "b", "browser", "{}"},
                {"eventType", 1006, "stage", "stage", "attr", "s", "step", "{}"},
                {"eventType", 1008, "errorId", "error", "attr", "e"},
                {"eventType", 1005, "pageName", "pageStart", "pageId", "", "attr", "{}"},
                {"eventType", 1005, "pageName", "pageEnd", "pageId", "", "attr", "{\"a\":1}"},
                {"eventType", 1006, "actionId", "report", "attr", "r", "browser", "{}"},
                {"eventType", 1006, "actionId", "button", "attr", "c", "browser", "{}"},
                {"eventType", 1009, "category", "cat", "action", "act", "label", "127.0.0.1", "bid", "bid",
                        "value", "val", "ext", "ext", "userId", 4321},
        };
        for (Object[] fields : expected) {
            // Each expected row must match some sent event; the order of sending is not compared.
            assertNotNull(Arrays.toString(fields) + " in " + sent, find(sent, fields));
        }
        // The ping's average where ping answers, else empty.
        assertTrue(find(sent, "eventType", 1009).getString("responseTime").matches("[0-9]*"));
    }

    @Test
    public void orientationCallsChangeTheRequestedOrientation() throws Exception {
        script(AppActivity::setOrientationLandscape);
        // Idling the main looper before reading lets any posted orientation change take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        script(AppActivity::setOrientationPortrait);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void lifecycleReachesSdkWrapperAndDestroyOnlyForTheTaskRoot() {
        List<String> calls = SDKWrapper.shared().calls;
        calls.clear();
        // Setting up with a Bundle restores saved state, which puts onRestoreInstanceState after
        // onStart in the recorded calls; each lifecycle step below adds its name in order.
        ActivityController<AppActivity> root = Robolectric.buildActivity(AppActivity.class).setup(new Bundle());
        root.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        root.newIntent(new Intent());
        root.get().startActivityForResult(new Intent("pick"), 1);
        shadowOf(root.get()).receiveResult(new Intent("pick"), AppActivity.RESULT_OK, null);
        root.get().onConfigurationChanged(new Configuration());
        root.get().onLowMemory();
        root.get().onBackPressed();
        root.pause().stop().destroy();
        assertEquals(Arrays.asList("init", "onStart", "onRestoreInstanceState", "onResume", "onPause",
                "onSaveInstanceState", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult", "onConfigurationChanged",
                "onLowMemory", "onBackPressed",
                "onPause", "onStop", "onDestroy"), calls);
        calls.clear();
        ActivityController<AppActivity> other = Robolectric.buildActivity(AppActivity.class).setup();
        // Not the task root: pause and stop are still forwarded but destroy is not, so the list
        // ends at onStop.
        shadowOf(other.get()).setIsTaskRoot(false);
        other.pause().stop().destroy();
        assertEquals(Arrays.asList("init", "onStart", "onResume", "onPause", "onStop"), calls);
    }
}
