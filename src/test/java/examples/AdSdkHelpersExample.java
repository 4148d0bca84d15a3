/*
 * Calls the ad SDK's classes directly under Robolectric and prints the values they end up with
 * instead of asserting them. The first half hands a qk built with true to an ms_2 and moves y back
 * 250 ms. It then sets nw to 900 and feeds a play event and a response built from 1000 and 1500,
 * printing the getters after each. The second half sets the video engine's static options, creates
 * two engines and toggles logging, printing what TTVideoEngine's static getters and the log flags
 * report.
 */
package examples;

import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLLog;
import com.bykv.vk.component.ttvideo.utils.TTVideoEngineLog;
import com.bytedance.sdk.component.c.ab;
import com.bytedance.sdk.component.c.hi;
import com.bytedance.sdk.component.video.engine.VideoEngineUtils;
import com.bytedance.sdk.openadsdk.core.nw.qk;
import com.bytedance.sdk.openadsdk.zb.ms.ms_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the ad SDK's part around its two helpers and prints what happened. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkHelpersExample {

    @Test
    public void run() {
        qk tracker = new qk(true);
        ms_2 ad = new ms_2();
        ad.ms(tracker);
        // A time 250 ms before now, so the play event right after it comes about 250 ms later than
        // the value given to y.
        tracker.y(System.currentTimeMillis() - 250);
        ad.onPlayEvent();
        System.out.println("play event 250 ms after y: x=" + tracker.x() + " zb=" + tracker.zb());
        tracker.nw(900);
        ad.onResponse(new hi(new ab(1000, 1500)), new ms_2.xr());
        System.out.println("response (start 1000, end 1500, nw 900): u=" + tracker.u()
                + " ny=" + tracker.ny() + " y=" + tracker.y());

        // The application context, "1.0", 7, one cache name with size 1024 and an empty uploader.
        // The print below reads them back through TTVideoEngine's static getters.
        VideoEngineUtils.initEngineOptions(RuntimeEnvironment.getApplication(), "1.0", 7,
                new String[] {"video-cache"}, new long[] {1024}, new VideoEventEngineUploader() { });
        System.out.println("engine values: version=" + TTVideoEngine.getStringValue(0)
                + " appStatId=" + TTVideoEngine.getIntValue(1) + " cache=" + TTVideoEngine.cacheSizes()
                + " uploader set=" + (TTVideoEngine.getVideoEventUploader() != null));
        TTVideoEngine engine = VideoEngineUtils.createEngine(RuntimeEnvironment.getApplication());
        // A second engine is created only so the printed data loader start count shows what two
        // creations do.
        VideoEngineUtils.createEngine(RuntimeEnvironment.getApplication());
        System.out.println("two engines, data loader starts=" + TTVideoEngine.dataLoaderStarts()
                + "; option 160=" + engine.getIntOption(160) + " retries=" + engine.getMaxRetryCount()
                + " screen on=" + engine.isScreenOnWhilePlaying());
        // Logging goes on and then straight off, so the printed flags show whether both logs
        // follow the last call.
        VideoEngineUtils.setLogEnabled(true);
        VideoEngineUtils.setLogEnabled(false);
        System.out.println("logs on then off: engine log=" + TTVideoEngineLog.isOn(1)
                + " media-loader log=" + AVMDLLog.isOn(1));
    }
}
