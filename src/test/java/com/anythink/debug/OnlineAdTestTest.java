/*
 * Drives the debugger's online ad-test pages as a user would, from the debugger entry point
 * through MainActivity into OnlinePlacementActivity, and checks what the pages show by reading the
 * views their list adapter builds. Every test goes through open, which runs after setUp has
 * initialised the ad SDK, and then taps rows found by their text. Pages change through posted
 * main-looper work, so each tap that loads or navigates is followed by idle() before the page is
 * read again. The helpers below flatten rows into '|'-joined text, find rows by contained text,
 * and pull ad-source data out of fold items, always in adapter order.
 */
package com.anythink.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.debugger.StandInAds;
import com.anythink.debug.activity.MainActivity;
import com.anythink.debug.activity.OnlinePlacementActivity;
import com.anythink.debug.activity.SplashAdShowActivity;
import com.anythink.debug.api.ATDebuggerUITest;
import com.anythink.debug.bean.FoldItem;
import com.anythink.debug.bean.FoldItemType;
import com.anythink.debug.bean.OnlinePlcInfo;
import com.anythink.debug.view.FoldItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The online ad-test pages (issue 7), opened from MainActivity as a user taps through.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineAdTestTest {
    /**
     * The debug key every test uses except the error test, which opens the page with other keys to
     * reach the error view.
     */
    private static final String KEY = "debugger_demo_key";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test; the app id given here is the one the placement list is expected
        // to show.
        ATSDK.init(app, "demo_app_id", "demo_app_key");
    }

    private static void idle() {
        // Runs every task queued on the main looper; without it, posted loads and list refreshes
        // would not yet have happened when a test reads the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric only records each startActivity, so each page is built from the intent taken
     * with getNextStartedActivity; that call consumes the intent, which is why the steps must run
     * in this order, and the final idle lets the placement list arrive.
     */
    private OnlinePlacementActivity open(String debugKey) {
        ATDebuggerUITest.showDebuggerUI(app, debugKey);
        Intent main = shadowOf(app).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        mainActivity.findViewById(R.id.anythink_debug_tv_ad_test_online).performClick();
        Intent online = shadowOf(app).getNextStartedActivity();
        OnlinePlacementActivity activity = Robolectric.buildActivity(OnlinePlacementActivity.class, online).setup().get();
        idle();
        return activity;
    }

    /**
     * Back as Activity.onBackPressed does it on a device: the previous page, else the activity
     * ends (Robolectric's onBackPressed only finishes).
     */
    private static void back(Activity activity) {
        // popBackStackImmediate returns false when no fragment is on the back stack, and only then
        // is onBackPressed called, so from an inner page one back returns to the page beneath and
        // the activity ends only from the first page.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.onBackPressed();
        }
        idle();
    }

    /** The rows of the page's list, as its adapter builds them. */
    private static List<View> rows(Activity activity) {
        ListView listView = activity.findViewById(R.id.anythink_debug_list_view);
        ListAdapter adapter = listView.getAdapter();
        List<View> rows = new ArrayList<>();
        // getView with a null convertView builds a fresh view on each call, so rows from an
        // earlier call are stale after a page change and tests fetch them again; a page with no
        // adapter yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, listView));
        }
        return rows;
    }

    /**
     * Depth first, appends every TextView's text followed by '|' and recurses into groups; a row
     * holding "Banner" and then "Loaded" gives "Banner|Loaded|".
     */
    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static String pageText(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (View row : rows(activity)) {
            collectText(row, out);
        }
        return out.toString();
    }

    /** The first item row whose texts contain the given text. */
    private static FoldItemView row(Activity activity, String contained) {
        // Substring match where the first row in adapter order wins; the failure message lists the
        // whole page's text to show what was there.
        for (View row : rows(activity)) {
            if (row instanceof FoldItemView && text(row).contains(contained)) {
                return (FoldItemView) row;
            }
        }
        throw new AssertionError("no row with " + contained + " in " + pageText(activity));
    }

    private static List<OnlinePlcInfo.AdSourceData> adSources(Activity activity) {
        List<OnlinePlcInfo.AdSourceData> list = new ArrayList<>();
        for (View row : rows(activity)) {
            // Rows that are not FoldItemViews give null and are skipped, as are items of other
            // types, so the list keeps the source rows' top-to-bottom order.
            FoldItem item = row instanceof FoldItemView ? ((FoldItemView) row).getFoldItem() : null;
            if (item != null && item.getItemType() == FoldItemType.AD_SOURCE_INFO) {
                list.add(item.getAdSourceData());
            }
        }
        return list;
    }

    private static List<Integer> ids(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        for (OnlinePlcInfo.AdSourceData source : adSources(activity)) {
            ids.add(source.getId());
        }
        return ids;
    }

    private OnlinePlacementActivity openPlacePage(String format) {
        // Clicking a format row opens the place page for that format's picked placement, the first
        // one unless a test changed it.
        OnlinePlacementActivity activity = open(KEY);
        row(activity, format).performClick();
        idle();
        return activity;
    }

    /** Taps the group row that shows the given group and picks the popup's group at index. */
    private void pickGroup(Activity activity, String shown, int index) {
        row(activity, shown).performClick();
        // The group list lives in a popup window; its row at index is built by the adapter and
        // clicked directly rather than through a list item click.
        ListView groups = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.anythink_debug_lv_group);
        groups.getAdapter().getView(index, null, groups).performClick();
    }

    @Test
    public void placementListShowsAppInfoAndEachFormatsPlacements() {
        OnlinePlacementActivity activity = open(KEY);
        String page = pageText(activity);
        // The page header is expected to show the package name, the literal "6.4.0" and the app id
        // passed in setUp.
        assertTrue(page, page.contains(app.getPackageName()) && page.contains("6.4.0") && page.contains("demo_app_id"));

        // Each format row holds its own placements only, the first picked.
        FoldItemView rewardRow = row(activity, activity.getString(R.string.anythink_debug_network_reward_video));
        OnlinePlcInfo.PlcViewData rewardData = rewardRow.getFoldItem().getPlcViewData();
        assertEquals(2, rewardData.getPlcListData().size());
        assertEquals("p_rv_1", rewardData.getPlcData().getId());
        assertEquals(1, row(activity, "Banner").getFoldItem().getPlcViewData().getPlcListData().size());

        row(activity, activity.getString(R.string.anythink_debug_network_media_info)).performClick();
        // A format with no place page answers a tap with a toast instead of opening one.
        assertEquals(activity.getString(R.string.anythink_debug_ol_place_format_unsupport), ShadowToast.getTextOfLatestToast());

        // Picking the second reward-video placement opens its place page.
        rewardRow.findViewById(R.id.anythink_debug_tv_item_fold_content).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The fold content opens a dialog of the format's placements; position 1 is the second,
        // p_rv_2, which the row tap then opens.
        dialog.getListView().performItemClick(null, 1, 1);
        rewardRow.performClick();
        idle();
        page = pageText(activity);
        assertTrue(page, page.contains("Shared reward video") && page.contains("p_rv_2"));
    }

    @Test
    public void placePageListsTheFirstGroupsSourcesAndReloadsOnAnotherGroup() {
        OnlinePlacementActivity activity = openPlacePage(app.getString(R.string.anythink_debug_network_reward_video));
        String page = pageText(activity);
        // Segment 0 is moved before segment 21, so it is the one selected and loaded.
        assertTrue(page, page.contains("p_rv_1") && page.contains("Group A") && page.contains("Default segment"));
        assertEquals(List.of(112, 113, 114, 115), ids(activity));
        // Only waterfall sources carry their price; the bidding one's ecpm is left out.
        assertEquals(0.0, adSources(activity).get(0).getPrice(), 0);
        assertEquals(8.0, adSources(activity).get(2).getPrice(), 0);
        // A source row's text carries its network name alongside its label.
        assertTrue(text(row(activity, "RV floor 8")).contains("Network One"));

        // Index 1 of Group A's popup leads to the row reading "Group B", which is why the next
        // taps look for that text; likewise index 2 gives "Group C", and index 0 goes back to
        // Group A with ids 112 to 115.
        pickGroup(activity, "Group A", 1);
        // A tap while the new group's sources load is refused.
        row(activity, "Group B").performClick();
        assertEquals(app.getString(R.string.anythink_debug_ol_ad_source_requesting), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(List.of(116), ids(activity));

        // A group the ad SDK has no strategy for shows its error, until a good group's list arrives.
        TextView error = activity.findViewById(R.id.anythink_debug_view_load_failed);
        pickGroup(activity, "Group B", 2);
        idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        pickGroup(activity, "Group C", 0);
        idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(List.of(112, 113, 114, 115), ids(activity));
    }

    @Test
    public void adSourcePageLoadsAndShowsAndTheStatusReachesThePlacePage() {
        OnlinePlacementActivity activity = openPlacePage(app.getString(R.string.anythink_debug_network_reward_video));
        row(activity, "RV floor 8").performClick();
        idle();
        String page = pageText(activity);
        // The ad-source page shows the format name, the network and the literal "WF" for this
        // source.
        assertTrue(page, page.contains("Rewarded video") && page.contains("Network One") && page.contains("WF"));

        activity.findViewById(R.id.anythink_debug_load_ad).performClick();
        // The load runs to completion under idle() before is-ready is tapped, so the log's
        // is-ready line reads true.
        idle();
        activity.findViewById(R.id.anythink_debug_is_ready).performClick();
        activity.findViewById(R.id.anythink_debug_show_ad).performClick();
        idle();
        String log = ((TextView) activity.findViewById(R.id.anythink_debug_tv_test_log)).getText().toString();
        assertTrue(log, log.contains(app.getString(R.string.anythink_debug_debugger_is_ad_ready, "true")));

        // Back walks back: the place page shows the shown source impressed, the others loaded.
        back(activity);
        assertTrue(text(row(activity, "RV bidding")).contains(app.getString(R.string.anythink_debug_debugger_ad_impressed)));
        assertTrue(text(row(activity, "RV floor 8")).contains(app.getString(R.string.anythink_debug_debugger_load_ad_succeed)));
        back(activity);
        // The second back lands on the placement list, still inside the same activity; the third
        // finds no page to pop and finishes it.
        assertTrue(pageText(activity).contains(app.getPackageName()) && !activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /** Opens an ad source's page from the place page, loads its ad and goes back to the placement list. */
    private static void loadAndLeave(Activity activity, String source) {
        row(activity, source).performClick();
        idle();
        activity.findViewById(R.id.anythink_debug_load_ad).performClick();
        idle();
        back(activity);
        back(activity);
    }

    @Test
    public void eachPlacementKeepsItsLoadStatusWhenAnotherIsLoaded() {
        String reward = app.getString(R.string.anythink_debug_network_reward_video);
        OnlinePlacementActivity activity = openPlacePage(reward);
        loadAndLeave(activity, "RV floor 8");
        row(activity, "Banner").performClick();
        idle();
        loadAndLeave(activity, "Banner floor");
        // Returning to the reward format opens its place page again, where the earlier load must
        // still read as succeeded even though a Banner source was loaded since.
        row(activity, reward).performClick();
        idle();
        assertTrue(text(row(activity, "RV floor 8")).contains(app.getString(R.string.anythink_debug_debugger_load_ad_succeed)));
        row(activity, "RV floor 8").performClick();
        idle();
        activity.findViewById(R.id.anythink_debug_is_ready).performClick();
        idle();
        String log = ((TextView) activity.findViewById(R.id.anythink_debug_tv_test_log)).getText().toString();
        assertTrue(log, log.contains(app.getString(R.string.anythink_debug_debugger_is_ad_ready, "true")));
    }

    @Test
    public void splashSourceShowsInSplashActivityWhichReportsItsImpression() {
        OnlinePlacementActivity activity = openPlacePage(app.getString(R.string.anythink_debug_network_splash));
        row(activity, "Splash floor").performClick();
        idle();
        activity.findViewById(R.id.anythink_debug_load_ad).performClick();
        // A splash load opens SplashAdShowActivity instead of loading in place; the test takes
        // that recorded intent, checks that it names the picked placement, and builds the activity
        // from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("p_splash_1", intent.getStringExtra("placementId"));
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup().get();
        idle();
        // After idle the splash activity has finished, and its impression is what the place page
        // reports after back.
        assertTrue(splash.isFinishing());

        back(activity);
        assertTrue(text(row(activity, "Splash floor")).contains(app.getString(R.string.anythink_debug_debugger_ad_impressed)));

        // Loaded while paused, and the cached ad is gone (shown elsewhere or expired) by the resume.
        row(activity, "Splash floor").performClick();
        idle();
        activity.findViewById(R.id.anythink_debug_load_ad).performClick();
        // create() and start() without resume() leave the activity short of onResume, so the
        // cached ad can be taken before it resumes and looks for it.
        ActivityController<SplashAdShowActivity> paused = Robolectric.buildActivity(SplashAdShowActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start();
        idle();
        StandInAds.takeAd("p_splash_1");
        paused.resume();
        assertTrue(paused.get().isFinishing());
    }

    @Test
    public void errorsOfTheAdSdkShowInTheErrorView() {
        OnlinePlacementActivity activity = open("");
        TextView error = activity.findViewById(R.id.anythink_debug_view_load_failed);
        // The first open's error text comes from the app's own string resource, the second's from
        // the ad SDK's message.
        assertTrue(error.getText().toString().contains(app.getString(R.string.anythink_debug_ol_debug_key_error)));

        activity = open("unknown_key");
        error = activity.findViewById(R.id.anythink_debug_view_load_failed);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString(), error.getText().toString().contains("unknown debug key"));
    }
}
