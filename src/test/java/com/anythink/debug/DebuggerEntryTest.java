/*
 * Robolectric tests of the debugger's entry point, ATDebuggerUITest.showDebuggerUI. With an
 * initialised SDK, it starts MainActivity from the Application and stores the debug key in
 * DebugSdkBridge. Without an app id, it starts nothing and logs exactly one tip. Each test calls
 * ATSDK.init first because the outcome depends on that state.
 */
package com.anythink.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.anythink.core.api.ATSDK;
import com.anythink.debug.activity.MainActivity;
import com.anythink.debug.api.ATDebuggerUITest;
import com.anythink.debug.manager.DebugSdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebuggerEntryTest {
    /**
     * The application is a non-activity Context, and that is what makes the new-task flag
     * necessary below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensMainActivityFromANonActivityContextAndKeepsTheKey() {
        ATSDK.init(app, "app_id", "app_key");
        ATDebuggerUITest.showDebuggerUI(app, "debugger_demo_key");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Starting an activity from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK; the
        // bitwise AND tests that one flag among any others that are set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("debugger_demo_key", DebugSdkBridge.INSTANCE.getDebugKey());
    }

    @Test
    public void beforeInitialisationOnlyTheInitTipIsLogged() {
        // The stand-in counts as initialised once it holds an app id.
        ATSDK.init(app, null, null);
        // Clears whatever was logged before, so the count below covers only showDebuggerUI.
        ShadowLog.clear();
        ATDebuggerUITest.showDebuggerUI(app, "debugger_demo_key");

        // A null next activity proves that nothing was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("anythink");
        assertEquals(1, logs.size());
        assertEquals(app.getString(R.string.anythink_debug_core_check_init), logs.get(0).msg);
    }
}
