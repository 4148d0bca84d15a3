/*
 * Integration tests of the Tracker facade against the local server. Each test notes the server's
 * current event or socket-event count, makes SDK calls, and then inspects only what arrived after
 * that index. setUp repeats the game's start-up order, opens a session only when none exists, and
 * waits for the socket to report connected. sentUpToMarker turns "nothing else was sent" into a
 * checkable result by waiting for a final marker event. Tests set static CollectConfig fields
 * directly to act out a new process, an expired session or a re-armed open event.
 */
package sdk.collect;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import app.collect.socket.SessionManager;
import app.collect.track.CollectConfig;

import cache.EventCache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkinit.SdkInitializer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sdk.collect.TrackerServer.find;

/**
 * The jobs of the tracking SDK through Tracker's public calls, against stubs/tracker-server. The SDK's
 * state is static, so the session and socket started by the first test serve the later ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private TrackerServer server;
    private Activity activity;
    /**
     * JUnit makes a new instance per test, so marker ids restart in every test. Searches only stay
     * apart because they start at a from index.
     */
    private int marker;

    @Before
    public void setUp() throws Exception {
        server = TrackerServer.shared();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the game starts the SDK: preInit, collect status 1, init (once per process).
        Tracker.preInit(activity, 4, false);
        Tracker.setCollectStatus(1);
        // sessionId is static and survives between tests, so only the first test in the JVM, or
        // one that cleared it, opens a session here.
        if (CollectConfig.sessionId == null) {
            init(false);
        }
        TrackerServer.await("socket connected", () -> SessionManager.getInstance().isConnected());
    }

    /**
     * Tracker.init, then waits for the new session: Robolectric drops the main looper's messages
     * after a test, and a lost reply would leave SessionInitializer waiting for ever.
     */
    private void init(boolean trackViewSet) throws Exception {
        // The count is taken first, so the wait looks at the entry at exactly that index and
        // checks it carries the id the SDK stored.
        int sessions = server.sessions().size();
        Tracker.init(activity, 100017, 100017, 145, 636, trackViewSet);
        TrackerServer.await("session", () -> server.sessions().size() > sessions
                && server.sessions().getJSONObject(sessions).getString("sessionId").equals(CollectConfig.sessionId));
    }

    /** Sends a marker event and waits for it: whatever was sent before it has arrived too. */
    private List<JSONObject> sentUpToMarker(int from) throws Exception {
        // Pre-increment gives marker-1, marker-2 and so on within one test.
        String id = "marker-" + ++marker;
        Tracker.trackEvent(1001, id, "");
        server.awaitEvent(from, "eventId", id);
        List<JSONObject> events = server.sent(from);
        // The marker is removed, leaving only the events stored after from other than the marker.
        events.remove(find(events, "eventId", id));
        return events;
    }

    private List<String> socketEventsSince(int from) {
        List<String> names = new ArrayList<>();
        JSONArray stored = server.socketEvents();
        // Each entry becomes "event data", for example enterGame {"gameId":8}, the form the
        // assertions compare against.
        for (int i = from; i < stored.size(); i++) {
            names.add(stored.getJSONObject(i).getString("event") + " " + stored.getJSONObject(i).getString("data"));
        }
        return names;
    }

    @Test
    public void initOpensSessionWithWrappedKeyThenSocketSendsInitFirst() throws Exception {
        // Waits for at least one socket event, since this test may run right after the first
        // session while its init message is still on its way.
        TrackerServer.await("init", () -> server.socketEvents().size() > 0);
        JSONObject first = server.sessions().getJSONObject(0);
        // The 16-character AES key wrapped with RSA-1024: one 128-byte block.
        assertEquals(128, Base64.decode(first.getString("hash_key"), Base64.NO_WRAP).length);
        assertTrue(server.sessions().toJSONString().contains("\"" + CollectConfig.sessionId + "\""));
        String log = server.log();
        String token = server.socketEvents().getJSONObject(0).getString("token");
        // This log line ties the session to the token the server returned for it, and the next
        // check shows the socket connected with that same token.
        assertTrue(log.contains("POST /track-socket sessionId=" + first.getString("sessionId") + " -> {\"token\":\"" + token + "\"}"));
        assertTrue(log.contains("socket connect token=" + token));
        assertEquals("init", server.socketEvents().getJSONObject(0).getString("event"));
    }

    @Test
    public void setUserIdKeepsNumericIdsAndInitRestoresIt() throws Exception {
        Tracker.setUserId("12345");
        // Only numeric ids are kept: "abc" and "" leave the earlier 12345 in place.
        Tracker.setUserId("abc");
        Tracker.setUserId("");
        assertEquals(12345L, CollectConfig.userId);
        CollectConfig.userId = 0; // as in a new process
        // init is expected to bring back 12345 even though the field was just zeroed, and the next
        // event must carry it.
        init(false);
        assertEquals(12345L, CollectConfig.userId);
        int from = server.events().size();
        Tracker.trackEvent(1001, "user", "");
        assertEquals(12345L, server.awaitEvent(from, "eventId", "user").getLongValue("userId"));
    }

    @Test
    public void trackLoginSendsEventThenSocketLoginOrExit() throws Exception {
        Tracker.setUserId("777");
        int from = server.events().size();
        int socketFrom = server.socketEvents().size();
        // Only the last two calls are expected to send: the one with loginFrom 0 and the one with
        // loginType 0 send nothing. loginType 1 also yields the socket login carrying the user id,
        // and 2 the exit.
        Tracker.trackLogin(5, 0, 1);
        Tracker.trackLogin(5, 3, 0);
        Tracker.trackLogin(5, 3, 1);
        Tracker.trackLogin(6, 3, 2);
        JSONObject login = server.awaitEvent(from, "accountType", 5);
        assertEquals(1004, login.getIntValue("eventType"));
        assertEquals(1, login.getIntValue("loginType"));
        assertEquals(3, login.getIntValue("loginFrom"));
        // isPhone is expected to mirror CollectConfig.initialized.
        assertEquals(CollectConfig.initialized, login.getIntValue("isPhone"));
        assertEquals("-1", login.getString("phoneNum"));
        assertEquals(2, server.awaitEvent(from, "accountType", 6).getIntValue("loginType"));
        // Exactly two events before the marker confirms the two rejected calls sent nothing.
        assertEquals(2, sentUpToMarker(from).size());
        TrackerServer.await("login, exit", () -> socketEventsSince(socketFrom).size() == 2);
        assertEquals("[login {\"userId\":777}, exit {}]", socketEventsSince(socketFrom).toString());
    }

    @Test
    public void eachTrackCallSendsItsEventWithTheCommonFields() throws Exception {
        int from = server.events().size();
        Tracker.trackEvent(1001, "ev", "x");
        Tracker.trackPage("p1");
        Tracker.trackPageChecked("p2");
        Tracker.trackPageWithAttr("id3", "p3", "{\"a\":1}");
        Tracker.trackPageWithAttrChecked("id4", "p4", "{}");
        Tracker.trackRegister(2, "{\"r\":1}");
        Tracker.trackCustomEvent("c1", "at", "{}");
        Tracker.trackActionEvent("a1", "at", "{}");
        Tracker.trackStageEvent("s1", "at", "{\"n\":2}");
        Tracker.trackGame("g1", "11", "22", "{}");
        Tracker.trackGameChecked("g2", "12", "23", "");
        Tracker.trackError("E1", "boom");
        Tracker.setExtraParams("cat", "act", "lab", "bid", "val", "rt", "ext");
        // Twelve track calls plus setExtraParams give the 13 events.
        TrackerServer.await("13 events", () -> server.sent(from).size() >= 13);
        List<JSONObject> events = server.sent(from);
        // Each row holds the event type, a key and value that pick the event out, then a second
        // key and its expected value, where null means the field is absent. For example,
        // trackPageChecked("p2") must send type 1005 with pageName p2 and no attr.
        String[][] expected = {
                {"1001", "eventId", "ev", "attr", "x"},
                {"1005", "pageName", "p1", "pageId", null},
                {"1005", "pageName", "p2", "attr", null},
                {"1005", "pageName", "p3", "pageId", "id3"},
                {"1005", "pageName", "p4", "pageId", "id4"},
                {"1011", "attr", "{\"r\":1}", "status", "2"},
                {"1006", "customId", "c1", "browser", "{}"},
                {"1006", "actionId", "a1", "browser", "{}"},
                {"1006", "stage", "s1", "step", "{\"n\":2}"},
                {"1010", "pageName", "g1", "gameSession", "11"},
                {"1010", "pageName", "g2", "roomId", "23"},
                {"1008", "errorId", "E1", "attr", "boom"},
                {"1009", "category", "cat", "ext", "ext"},
        };
        for (String[] row : expected) {
            JSONObject event = find(events, row[1], row[2]);
            assertNotNull(row[2], event);
            assertEquals(row[2], Integer.parseInt(row[0]), event.getIntValue("eventType"));
            assertEquals(row[2], row[4], event.getString(row[3]));
            assertEquals(CollectConfig.appId, event.getIntValue("appId"));
            // deviceId must be either 32 lowercase hex digits or a 36-character dashed form.
            assertTrue(event.getString("deviceId").matches("[0-9a-f]{32}|[0-9a-f-]{36}"));
        }
        JSONObject extra = find(events, "category", "cat");
        assertEquals("act lab bid val rt", extra.getString("action") + " " + extra.getString("label") + " "
                + extra.getString("bid") + " " + extra.getString("value") + " " + extra.getString("responseTime"));
        // trackStageEvent's second argument lands in attr, while its JSON went to step above.
        assertEquals("at", find(events, "stage", "s1").getString("attr"));
    }

    @Test
    public void callsRefuseWhatTheirCodeRefuses() throws Exception {
        int from = server.events().size();
        // Each call breaks one rule its code checks: an empty or null name, attributes that are
        // not a JSON object ("[1]" is an array), non-numeric game ids, register status 0, or an
        // empty error field.
        Tracker.trackPage("");
        Tracker.trackPageChecked(null);
        Tracker.trackPageWithAttr("i", "", "{}");
        Tracker.trackPageWithAttr("i", "p", "[1]");
        Tracker.trackPageWithAttrChecked("i", "p", "not json");
        Tracker.trackRegister(0, "{}");
        Tracker.trackRegister(1, "nope");
        Tracker.trackCustomEvent("c", "a", "nope");
        Tracker.trackActionEvent("a", "a", "nope");
        Tracker.trackStageEvent("s", "a", "nope");
        Tracker.trackGame("g", "1a", "2", "{}");
        Tracker.trackGame("g", "1", "2", "nope");
        Tracker.trackGameChecked("", "1", "2", "{}");
        Tracker.trackGameChecked("g", "1", "x", "{}");
        Tracker.trackError("", "a");
        Tracker.trackError("e", "");
        // An empty list means none of the sixteen calls reached the server before the marker did.
        assertEquals(new ArrayList<>(), sentUpToMarker(from));
    }

    @Test
    public void trackOpenSendsOneSecondLaterOncePerEnabled() throws Exception {
        CollectConfig.enabled = true;
        int from = server.events().size();
        Tracker.trackOpen("ref", "path", "extra", "{}");
        // 999 ms is just short of the one-second delay, so enabled is still true. The extra
        // millisecond runs the posted send, which is expected to clear it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(CollectConfig.enabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The delayed send yields two events: type 1002 with the referrer and type 1003 with the
        // device's user agent.
        assertEquals("ref", server.awaitEvent(from, "eventType", 1002).getString("referrerInfo"));
        JSONObject deviceInfo = server.awaitEvent(from, "eventType", 1003);
        assertEquals(CollectConfig.userAgent, deviceInfo.getString("ua"));
        // enabled is now false, so "again" is expected to send nothing. Setting enabled back to
        // true re-arms the call for "third".
        Tracker.trackOpen("again", "", "", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CollectConfig.enabled = true;
        Tracker.trackOpen("third", "", "", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.awaitEvent(from, "referrerInfo", "third");
        List<JSONObject> events = sentUpToMarker(from);
        // Three is the first call's two events plus one from the third call. The second call added
        // none.
        assertEquals(3, events.size());
        assertNull(find(events, "referrerInfo", "again"));
    }

    @Test
    public void collectStatusOtherThanOneSilencesEvents() throws Exception {
        int from = server.events().size();
        // Both 0 and 2 are expected to silence sending. The open event leaves enabled true, which
        // shows its delayed send never ran.
        Tracker.setCollectStatus(0);
        Tracker.trackEvent(1001, "silent", "");
        Tracker.setCollectStatus(2);
        Tracker.trackPage("silent");
        CollectConfig.enabled = true;
        Tracker.trackOpen("silent", "", "", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(CollectConfig.enabled);
        // Status goes back to 1 before the marker, so the marker itself can be sent.
        Tracker.setCollectStatus(1);
        assertEquals(new ArrayList<>(), sentUpToMarker(from));
    }

    @Test
    public void failedSendIsCachedAndSentAfterTheNextGoodReply() throws Exception {
        int deadPort;
        // The probe closes at once, so nothing listens on that port and the send below fails.
        try (ServerSocket probe = new ServerSocket(0)) {
            deadPort = probe.getLocalPort();
        }
        System.setProperty("collect.host", "http://127.0.0.1:" + deadPort);
        // preInit rereads collect.host, so the SDK now sends to the dead port.
        Tracker.preInit(activity, 4, false);
        Tracker.trackEvent(1001, "cached", "");
        // Waits until the failed event has been written to EventCache.
        TrackerServer.await("cached", () -> EventCache.read() != null);
        // shared() sets collect.host back to the real server, and the second preInit picks it up.
        server = TrackerServer.shared();
        Tracker.preInit(activity, 4, false);
        int from = server.events().size();
        // The good reply to "after" is what sends the cached event, after which the cache must be
        // empty.
        Tracker.trackEvent(1001, "after", "");
        server.awaitEvent(from, "eventId", "cached");
        assertNull(EventCache.read());
    }

    @Test
    public void reply10001AsksForANewSession() throws Exception {
        // An id the server does not know. The log check below shows the server answering it with
        // code 10001.
        CollectConfig.sessionId = "expired";
        Tracker.trackEvent(1001, "lost", "");
        TrackerServer.await("new session", () -> server.sessions().toJSONString().contains("\"" + CollectConfig.sessionId + "\""));
        assertTrue(server.log().contains("POST /track-event sessionId=expired -> {\"code\":10001}"));
        int from = server.events().size();
        Tracker.trackEvent(1001, "found", "");
        server.awaitEvent(from, "eventId", "found");
        // The first event stored after from must carry the newly opened session's id.
        assertEquals(CollectConfig.sessionId, server.events().getJSONObject(from).getString("sessionId"));
    }

    @Test
    public void socketEventsWaitForConnectAndFollowInit() throws Exception {
        Tracker.disconnect();
        TrackerServer.await("disconnected", () -> !SessionManager.getInstance().isConnected());
        int socketFrom = server.socketEvents().size();
        // Both calls are made while the socket is down. They must be held and arrive after the
        // init the socket sends on connecting.
        Tracker.enterGame(8);
        Tracker.exitGame(8);
        Tracker.connect();
        TrackerServer.await("init, enterGame, exitGame", () -> socketEventsSince(socketFrom).size() >= 3);
        assertEquals("[init {}, enterGame {\"gameId\":8}, exitGame {\"gameId\":8}]", socketEventsSince(socketFrom).toString());
        assertTrue(server.log().contains("socket disconnect token="));
    }

    @Test
    public void eventsQueuedWhenTheSocketDropsBeforeItsConnectCallbackWaitForTheNextConnect() throws Exception {
        Tracker.disconnect();
        TrackerServer.await("disconnected", () -> !SessionManager.getInstance().isConnected());
        Tracker.enterGame(9);
        Tracker.connect();
        // The connect callback is posted to the main looper: the socket drops before it runs.
        awaitWithoutIdling(() -> SessionManager.getInstance().isConnected());
        Tracker.disconnect();
        awaitWithoutIdling(() -> !SessionManager.getInstance().isConnected());
        // Idling now runs that stale connect callback after the drop. enterGame must still be kept
        // for the next real connect.
        shadowOf(Looper.getMainLooper()).idle();
        int socketFrom = server.socketEvents().size();
        Tracker.connect();
        TrackerServer.await("enterGame", () -> socketEventsSince(socketFrom).contains("enterGame {\"gameId\":9}"));
    }

    /**
     * Like TrackerServer.await but it never idles the main looper. It polls every 20 ms and fails
     * with "timed out" after 10 s.
     */
    private static void awaitWithoutIdling(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
        }
    }

    @Test
    public void settersReachThePayload() throws Exception {
        // Set before init(true). The assertion below expects the channel "chan-7" in the event's
        // ver field.
        Tracker.setAppInfo("app", "chan-7", "2.0");
        init(true);
        Tracker.setZid("z1");
        Tracker.setAid("a1");
        Tracker.setOaid("o1");
        Tracker.setPkgId(77);
        Tracker.setGameId(99);
        int from = server.events().size();
        Tracker.trackEvent(1001, "ids", "");
        JSONObject event = server.awaitEvent(from, "eventId", "ids");
        assertEquals("z1 a1 o1 77 99 chan-7", event.getString("zid") + " " + event.getString("aid") + " " + event.getString("oaid")
                + " " + event.get("pkgId") + " " + event.get("gameId") + " " + event.getString("ver"));
        assertEquals("o1", Tracker.getOaid());
        // The env number given to preInit (4), a pipe, then the event URL on the local server.
        assertEquals("4|" + server.url() + "/track-event", Tracker.getEnvInfo());
    }

    @Test
    public void sdkInitializerStoresTheDeviceIdSdkOaid() throws Exception {
        // The oaid is cleared so the value read back comes from SdkInitializer. It must be in the
        // dashed 36-character form.
        Tracker.setOaid("");
        SdkInitializer.init(activity);
        String oaid = Tracker.getOaid();
        assertTrue(oaid, oaid.matches("[0-9a-f-]{36}"));
        int from = server.events().size();
        Tracker.trackEvent(1001, "oaid", "");
        assertEquals(oaid, server.awaitEvent(from, "eventId", "oaid").getString("oaid"));
    }
}
