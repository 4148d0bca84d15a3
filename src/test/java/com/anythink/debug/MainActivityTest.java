/*
 * Robolectric tests of MainActivity, the debugger's menu. Each of the four rows starts its page,
 * and the mediated-check row's text follows DebugModeManager on every resume. The SDK-version tip
 * stays hidden unless DebugSdkBridge finds the SDK incompatible. @Before initialises the SDK and
 * turns debug mode off, so every test starts from the same state.
 */
package com.anythink.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.debugger.api.DebuggerSdkInfo;
import com.anythink.debug.activity.DeviceInfoActivity;
import com.anythink.debug.activity.IntegrateStatusActivity;
import com.anythink.debug.activity.MainActivity;
import com.anythink.debug.activity.OnlinePlacementActivity;
import com.anythink.debug.manager.DebugModeManager;
import com.anythink.debug.manager.DebugSdkBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void initialiseSdk() {
        ATSDK.init(RuntimeEnvironment.getApplication(), "app_id", "app_key");
        // Debug mode lives in a Kotlin object, which outlives a single test, so it is reset here.
        DebugModeManager.INSTANCE.setInDebuggerMode(false);
    }

    private static Intent clickRow(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric records the start without launching it, and the intent is returned for
        // checking.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFourRowsOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent basic = clickRow(activity, R.id.anythink_debug_tv_basic_info);
        assertEquals(DeviceInfoActivity.class.getName(), basic.getComponent().getClassName());
        // Basic info and SDK setting share DeviceInfoActivity and differ only in the page type, 1
        // and 2; 0 would mean the extra is missing.
        assertEquals(1, basic.getIntExtra(DeviceInfoActivity.PAGE_TYPE_KEY, 0));
        Intent setting = clickRow(activity, R.id.anythink_debug_tv_sdk_setting);
        assertEquals(DeviceInfoActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(2, setting.getIntExtra(DeviceInfoActivity.PAGE_TYPE_KEY, 0));
        // The last two rows open their own activities, so only the component is checked.
        assertEquals(IntegrateStatusActivity.class.getName(),
                clickRow(activity, R.id.anythink_debug_tv_mediated_check).getComponent().getClassName());
        assertEquals(OnlinePlacementActivity.class.getName(),
                clickRow(activity, R.id.anythink_debug_tv_ad_test_online).getComponent().getClassName());
    }

    @Test
    public void theMediatedCheckRowFollowsDebugModeOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView row = activity.findViewById(R.id.anythink_debug_tv_mediated_check);
        // Debug mode is off from @Before, so the row shows the close text.
        assertEquals(activity.getString(R.string.anythink_debug_mediated_check_close), row.getText().toString());

        DebugModeManager.INSTANCE.setInDebuggerMode(true);
        // Pausing and resuming re-runs onResume, which reads the mode again; the same row view
        // then shows the open text.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.anythink_debug_mediated_check_open), row.getText().toString());
    }

    @Test
    public void theVersionTipShowsOnlyForAnIncompatibleSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = activity.findViewById(R.id.anythink_debug_tv_version_tip);
        // The SDK's answer arrived (the tip is marked selected) and named no incompatible version.
        assertTrue(tip.isSelected());
        assertEquals(View.GONE, tip.getVisibility());

        // Only the incompatible-version field varies between these cases, with the SDK version
        // fixed at 6.4.0: empty and 1.0.10 pass, while 1.1, 1.1.0 and 1.10.0 fail.
        assertTrue(compatible(""));
        assertTrue(compatible("1.0.10"));
        assertFalse(compatible("1.1"));
        assertFalse(compatible("1.1.0"));
        assertFalse(compatible("1.10.0"));
    }

    private static boolean compatible(String incompatibleVersion) {
        // Builds the SDK info that isCompatibleSdk judges, with every argument fixed except the
        // last.
        return DebugSdkBridge.INSTANCE.isCompatibleSdk(
                new DebuggerSdkInfo("app_id", true, "6.4.0", new String[0], incompatibleVersion));
    }
}
