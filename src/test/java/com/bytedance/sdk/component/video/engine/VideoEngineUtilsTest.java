/*
 * Checks VideoEngineUtils' static setup of the video engine: createEngine gives every new engine
 * the same options while the shared data loader starts only once, initEngineOptions acts only on
 * its first call in the process, and setLogEnabled drives two separate log switches. Both the
 * loader count and the first-call rule hold per process, not per test.
 */
package com.bytedance.sdk.component.video.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLLog;
import com.bykv.vk.component.ttvideo.utils.TTVideoEngineLog;
import com.bytedance.sdk.component.utils.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoEngineUtilsTest {

    @Test
    public void dataLoaderStartsOnceAndEachEngineIsConfigured() {
        // Two creations: the second must be configured as fully as the first while the loader
        // count stays at 1.
        for (int i = 0; i < 2; i++) {
            TTVideoEngine engine = VideoEngineUtils.createEngine(RuntimeEnvironment.getApplication());
            assertEquals(Integer.valueOf(1), engine.getIntOption(160));
            assertEquals(Integer.valueOf(10), engine.getIntOption(11));
            assertEquals(Integer.valueOf(10), engine.getIntOption(12));
            assertEquals(2, engine.getMaxRetryCount());
            assertTrue(engine.isScreenOnWhilePlaying());
        }
        assertEquals(1, TTVideoEngine.dataLoaderStarts());
    }

    // The one test that calls initEngineOptions (the example, which calls it too, runs on its own),
    // so its first call is the process's first.
    @Test
    public void failedFirstOptionsCallIsLoggedAndLaterCallsAreIgnored() {
        int logged = Logger.logged().size();
        // Two names against one size make this first call fail with
        // ArrayIndexOutOfBoundsException, which must be logged rather than thrown.
        VideoEngineUtils.initEngineOptions(RuntimeEnvironment.getApplication(), "1.0", 7,
                new String[] {"a", "b"}, new long[] {1}, null);
        assertEquals(logged + 1, Logger.logged().size());
        assertTrue(Logger.logged().get(logged) instanceof ArrayIndexOutOfBoundsException);

        VideoEventEngineUploader uploader = new VideoEventEngineUploader() { };
        VideoEngineUtils.initEngineOptions(RuntimeEnvironment.getApplication(), "2.0", 8,
                new String[] {"c"}, new long[] {2}, uploader);
        // The second, well-formed call must leave no string or int value, no uploader and no cache
        // size for "c" behind.
        assertNull(TTVideoEngine.getStringValue(0));
        assertNull(TTVideoEngine.getIntValue(1));
        assertNull(TTVideoEngine.getVideoEventUploader());
        assertFalse(TTVideoEngine.cacheSizes().containsKey("c"));
    }

    @Test
    public void logOnTurnsBothOnAndOffTurnsOnlyTheEngineLogOff() {
        VideoEngineUtils.setLogEnabled(true);
        assertTrue(TTVideoEngineLog.isOn(1));
        assertTrue(AVMDLLog.isOn(1));

        VideoEngineUtils.setLogEnabled(false);
        assertFalse(TTVideoEngineLog.isOn(1));
        // Off clears only TTVideoEngineLog; AVMDLLog stays on from the earlier call.
        assertTrue(AVMDLLog.isOn(1));
    }
}
