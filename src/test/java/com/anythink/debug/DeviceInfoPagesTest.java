/*
 * Robolectric tests of DeviceInfoActivity's two pages, chosen by the PAGE_TYPE_KEY extra: basic
 * info, whose values arrive later, and SDK setting. The helpers open a page, read its ListView
 * through the adapter, key the FoldItemView rows by title, and wait by polling while idling the
 * main looper. The tests then check section order, row values, the init colour, long-click copying
 * and the JSON share.
 */
package com.anythink.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.debug.activity.DeviceInfoActivity;
import com.anythink.debug.bean.FoldItem;
import com.anythink.debug.manager.DebugSdkBridge;
import com.anythink.debug.view.FoldItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The page type extra picks the page; setup runs the activity to resumed, so its list adapter
     * exists on return.
     */
    private DeviceInfoActivity open(int pageType) {
        Intent intent = new Intent(app, DeviceInfoActivity.class).putExtra(DeviceInfoActivity.PAGE_TYPE_KEY, pageType);
        return Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
    }

    /** Section titles and item rows as the list shows them. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Each position's view is built fresh with a null convertView, so nothing is reused
        // between positions.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.anythink_debug_tv_title);
            // Only views holding the title id are counted; the five-header assertion below shows
            // that these are the section headers.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static Map<String, FoldItemView> rows(ListView list) {
        // LinkedHashMap keeps list order, which the key-order assertions rely on. A repeated title
        // keeps one entry in the first row's place but holds the later row.
        Map<String, FoldItemView> rows = new LinkedHashMap<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getView(i, null, list) instanceof FoldItemView) {
                FoldItemView row = (FoldItemView) adapter.getView(i, null, list);
                rows.put(row.getFoldItem().getTitle(), row);
            }
        }
        return rows;
    }

    private static String value(ListView list, String title) {
        FoldItemView row = rows(list).get(title);
        // Returns null when no row has this title; otherwise it returns the FoldItem's value, not
        // the text drawn on screen.
        return row == null ? null : row.getFoldItem().getValue();
    }

    /** The page is rebuilt off the main thread once the SDK's values arrive. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, and idles the main looper each round
        // so posted page updates run. The final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ListView list(DeviceInfoActivity activity) {
        return activity.findViewById(R.id.anythink_debug_list_view);
    }

    /** Opens the basic info page once the SDK's device values are shown, its rows laid out. */
    private DeviceInfoActivity openBasicInfo() throws InterruptedException {
        DeviceInfoActivity activity = open(DeviceInfoActivity.BASIC_INFO_PAGE_TYPE);
        ListView list = list(activity);
        // A non-empty UPID is the signal that the SDK's device values are in.
        waitUntil(() -> !value(list, "UPID").isEmpty());
        // Exact specs of 1080 by 10000 pixels give the list room for every row before it is laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return activity;
    }

    @Test
    public void basicInfoShowsFiveSectionsWithTheSdkAndDeviceValues() throws Exception {
        // The app id makes the SDK count as initialised, and the key set here is what the Debug
        // key row must show.
        ATSDK.init(app, "app_id_1", "app_key");
        DebugSdkBridge.INSTANCE.setDebugKey("debugger_demo_key");
        ListView list = list(openBasicInfo());

        assertEquals(Arrays.asList("App info", "Device ID", "Device info", "System info", "Network info"), titles(list));
        // Every row title in page order across the five sections; adding, removing or moving a row
        // changes this list.
        assertEquals(Arrays.asList("Package name", "Version name", "Version code", "SDK version", "Debugger version",
                "App ID", "Debug key", "SDK initialised", "GAID", "OAID", "Android ID", "IMEI", "MAC", "UPID",
                "Brand", "Model", "System version", "API level", "Language", "Time zone",
                "Network type", "IP address", "MNC", "MCC"), new ArrayList<>(rows(list).keySet()));
        // Package, version name and SDK version are the values the test build reports.
        assertEquals("com.cocos.game", value(list, "Package name"));
        assertEquals("1.0.0", value(list, "Version name"));
        assertEquals("6.4.0", value(list, "SDK version"));
        assertEquals("app_id_1", value(list, "App ID"));
        assertEquals("debugger_demo_key", value(list, "Debug key"));
        assertEquals("Yes", value(list, "SDK initialised"));
        // The device rows must match what Build, Locale and TimeZone give inside the test JVM.
        assertEquals(Build.BRAND, value(list, "Brand"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), value(list, "API level"));
        assertEquals(Locale.getDefault().getLanguage(), value(list, "Language"));
        assertEquals(TimeZone.getDefault().getID(), value(list, "Time zone"));
    }

    @Test
    public void theInitStatusIsRedWhileTheSdkIsNotInitialised() throws Exception {
        // A null app id and key leave the SDK uninitialised.
        ATSDK.init(app, null, null);
        FoldItemView row = rows(list(openBasicInfo())).get("SDK initialised");
        TextView content = row.findViewById(R.id.anythink_debug_tv_item_fold_content);

        assertEquals("No", content.getText().toString());
        // The No is drawn in holo_red_light, so the colour as well as the text marks the
        // uninitialised state.
        assertEquals(app.getColor(android.R.color.holo_red_light), content.getCurrentTextColor());
    }

    @Test
    public void aLongClickCopiesAValueButNotAnEmptyOne() throws Exception {
        ATSDK.init(app, "app_id_1", "app_key");
        Map<String, FoldItemView> rows = rows(list(openBasicInfo()));
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

        // performLongClick returns true when a listener consumed the press; the clip must then
        // hold the row's value.
        assertTrue(rows.get("Package name").performLongClick());
        assertEquals("com.cocos.game", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The clip is cleared first, so the empty case can be checked by the clip's absence.
        clipboard.clearPrimaryClip();
        assertEquals("", rows.get("GAID").getFoldItem().getValue());
        // A row with an empty value does not consume the long click and copies nothing.
        assertFalse(rows.get("GAID").performLongClick());
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void shareSendsEveryValueAsJson() throws Exception {
        ATSDK.init(app, "app_id_1", "app_key");
        DeviceInfoActivity activity = openBasicInfo();
        // The share icon starts a chooser, and its EXTRA_INTENT carries the send intent with the
        // text.
        activity.findViewById(R.id.anythink_debug_iv_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a JSON object keyed by row title.
        JSONObject shared = new JSONObject(send.getStringExtra(Intent.EXTRA_TEXT));

        Map<String, FoldItemView> rows = rows(list(activity));
        // The counts match, and the loop matches each value, so no row is missing from the share
        // or added to it.
        assertEquals(rows.size(), shared.length());
        for (FoldItemView row : rows.values()) {
            FoldItem item = row.getFoldItem();
            assertEquals(item.getValue(), shared.getString(item.getTitle()));
        }
    }

    @Test
    public void sdkSettingShowsPrivacyThenThePermissionsWithTheirLabels() {
        ATSDK.init(app, "app_id_1", "app_key");
        // Robolectric does not know the platform's permissions; a device does.
        addPlatformPermission(Manifest.permission.INTERNET, "have full network access");
        addPlatformPermission(Manifest.permission.ACCESS_NETWORK_STATE, "view network connections");
        // No waitUntil here: this page is read right after setup.
        DeviceInfoActivity activity = open(DeviceInfoActivity.SDK_SETTING_PAGE_TYPE);
        ListView list = list(activity);

        assertEquals("SDK setting", ((TextView) activity.findViewById(R.id.anythink_debug_tv_title)).getText().toString());
        assertEquals(Arrays.asList("Privacy", "Permissions"), titles(list));
        // Permission rows are titled name(label) using the labels registered above; the two
        // privacy rows come first.
        assertEquals(Arrays.asList("Data denied for upload", "GDPR level",
                "android.permission.INTERNET(have full network access)",
                "android.permission.ACCESS_NETWORK_STATE(view network connections)"), new ArrayList<>(rows(list).keySet()));
        // With nothing configured, denied data shows None and the GDPR level shows PERSONALIZED.
        assertEquals("None", value(list, "Data denied for upload"));
        assertEquals("PERSONALIZED", value(list, "GDPR level"));
    }

    private void addPlatformPermission(String name, String label) {
        // A bare PermissionInfo has no label resource, so label lookup falls back to
        // nonLocalizedLabel.
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.packageName = "android";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addPermissionInfo(info);
    }
}
