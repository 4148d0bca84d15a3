/*
 * A runnable example of the app's side: init the SDK, call showDebuggerUI, then build the started
 * MainActivity and print the text of its four entry rows. It asserts nothing; the printed output
 * shows what opened.
 */
package com.anythink.debug;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.debug.activity.MainActivity;
import com.anythink.debug.api.ATDebuggerUITest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's part: initialise the ad SDK, then open the debugger with a debug key. Prints the page
 * that opens and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DebuggerExample {

    @Test
    public void openTheDebugger() {
        Application app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "demo_app_id", "demo_app_key");
        ATDebuggerUITest.showDebuggerUI(app, "debugger_demo_key");

        // Robolectric records started activities without creating them, so the intent is taken
        // here and the activity is built from it below.
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("showDebuggerUI opened " + opened.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its rows are inflated
        // and bound before they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        for (int id : new int[] {R.id.anythink_debug_tv_basic_info, R.id.anythink_debug_tv_sdk_setting,
                R.id.anythink_debug_tv_mediated_check, R.id.anythink_debug_tv_ad_test_online}) {
            System.out.println("  row: " + ((TextView) main.findViewById(id)).getText());
        }
    }
}
