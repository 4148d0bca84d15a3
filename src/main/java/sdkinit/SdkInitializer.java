/*
 * A single start-up step that hands the activity to Tracker.initOaid.
 */
package sdkinit;

import android.app.Activity;

import sdk.collect.Tracker;

/**
 * The SDK's start-up after Tracker.init: asks the device-id SDK for the OAID.
 */
public class SdkInitializer {

    public static void init(Activity activity) {
        Tracker.initOaid(activity);
    }
}
