/*
 * Drives the app's start-up path under Robolectric against the shared local tracking server. It
 * builds and sets up AppActivity and replays the script's consent call. It then advances the main
 * looper so the delayed open events go out. It waits until the server holds at least two events,
 * then prints what the JS bridge captured, the server log, and every stored event decrypted.
 */
package com.cocos.game;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.collect.TrackerServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start: the tracking server's stand-in, AppActivity under Robolectric, then the script's
 * first call (OnAgreePrivacy). Run: mvn -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // shared() also sets the collect.host property, so it runs before anything here can bring
        // up the SDK.
        TrackerServer server = TrackerServer.shared();
        System.out.println("tracking server stand-in at " + server.url());
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("script calls AppActivity.OnAgreePrivacy()");
        AppActivityTest.agreePrivacy(server);
        // trackOpen sends the first-launch events a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two events are expected after the open. await keeps idling the main looper between
        // checks so replies delivered there are handled, and fails after 10 s with the tail of the
        // server log.
        TrackerServer.await("first-launch events", () -> server.events().size() >= 2);
        System.out.println("evalString received: " + CocosJavascriptJavaBridge.scripts);
        // Leaves out the GET lines of this class's own look-ups.
        System.out.println("tracking server log:\n" + server.log().replaceAll("GET /.*\n", ""));
        for (JSONObject event : server.sent(0)) {
            System.out.println("event stored (decoded): " + event);
        }
    }
}
