/*
 * Robolectric tests that walk the mediated-check pages as a user would. The path runs from
 * MainActivity's row into IntegrateStatusActivity, then to a network page, a source test page and
 * the UMP pages, which the activity swaps as fragments in one container. Helpers read the current
 * fragment's ListView rows as texts joined by "|", tap rows by their leading text, and wait for
 * the debugger's worker threads by polling while idling the main looper. The tests check what each
 * page lists and what its taps do to debug mode, the test log, the ad container and the share
 * text.
 */
package com.anythink.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.debug.activity.IntegrateStatusActivity;
import com.anythink.debug.activity.MainActivity;
import com.anythink.debug.bean.AdFormat;
import com.anythink.debug.bean.AdOperateFactory;
import com.anythink.debug.bean.DebugBannerAd;
import com.anythink.debug.bean.DebugInterstitialAd;
import com.anythink.debug.bean.DebugRewardVideoAd;
import com.anythink.debug.bean.IAdOperate;
import com.anythink.debug.bean.LoadAdBean;
import com.anythink.debug.bean.MediatedInfo;
import com.anythink.debug.bean.UmpData;
import com.anythink.debug.fragment.IntegrateStatusFragment;
import com.anythink.debug.fragment.NetworkDebuggerInfoFragment;
import com.anythink.debug.fragment.NetworkSourceTestFragment;
import com.anythink.debug.fragment.ump.UmpMainFragment;
import com.anythink.debug.fragment.ump.UmpTcfDetailsFragment;
import com.anythink.debug.manager.DebugModeManager;
import com.anythink.debug.ump.DebugUmpSdkManager;
import com.anythink.debug.util.DebugCommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mediated-check pages, tapped through from MainActivity. The app side integrates network 1
 * (its SDK and a passing adapter), network 2 with an adapter for another SDK version, not network 3.
 */
@RunWith(RobolectricTestRunner.class)
public class MediatedCheckTest {

    /**
     * Set by openList; every helper reads the current page through it.
     */
    private IntegrateStatusActivity activity;

    @Before
    public void setUp() {
        // Puts the application context into DebugCommonUtil's singleton before any page opens.
        DebugCommonUtil.INSTANCE.setMContext(RuntimeEnvironment.getApplication());
        // Debug mode is shared singleton state, and the switch and source-test tests turn it on,
        // so each test starts with it off.
        DebugModeManager.INSTANCE.disableDebuggerMode();
    }

    private static String str(int id, Object... args) {
        // Formats a string resource with the given arguments, so expected texts follow the
        // resources instead of copying them.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of an idle then a 10 ms sleep, about ten seconds; idling first runs
        // anything already posted before the next check.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the debugger's worker threads have posted their answers, then runs those. */
    private static void settleWorkers() throws InterruptedException {
        // The wait ends when every live thread whose name starts with the debugger's prefix is in
        // WAITING. Threads that are RUNNABLE, BLOCKED or TIMED_WAITING keep the loop going.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t.getName().startsWith("TopOn_Debugger") && t.getState() != Thread.State.WAITING));
        // A last idle runs whatever those threads posted just before they parked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps MainActivity's mediated-check row and opens the activity it starts. */
    private void openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is reached as a user reaches it, so the intent MainActivity builds, extras
        // included, is the one that starts the activity.
        main.findViewById(R.id.anythink_debug_tv_mediated_check).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(IntegrateStatusActivity.class, intent).setup().get();
    }

    private Fragment page() {
        // Idling first applies pending fragment transactions and posted updates before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.anythink_debug_ac_content_container);
    }

    private List<View> rows() {
        ListAdapter adapter = ((ListView) page().getView().findViewById(R.id.anythink_debug_list_view)).getAdapter();
        List<View> rows = new ArrayList<>();
        // A null adapter gives an empty list; each row is built fresh with no convertView and no
        // parent.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, null));
        }
        return rows;
    }

    /** The texts a view shows, joined with "|"; rows without text (dividers) are left out. */
    private static String text(View view) {
        // Leaf case: a TextView gives its own text, and so does a CompoundButton such as the mode
        // switch, since it is a TextView too.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // Depth-first over the children, skipping empty texts so no stray separator appears; a
        // network row gives its name, then the versions and the message.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "|").append(child);
            }
        }
        return sb.toString();
    }

    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        for (View row : rows()) {
            // The row indices the tests use count only rows that show some text.
            if (!text(row).isEmpty()) {
                texts.add(text(row));
            }
        }
        return texts;
    }

    private void tap(String rowText) {
        for (View row : rows()) {
            // The first row whose joined text starts with the given text is clicked, so a test can
            // name a row by its first part, such as the network name.
            if (text(row).startsWith(rowText)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists every row text, to show what the page held instead.
        throw new AssertionError(rowText + " not in " + rowTexts());
    }

    private void tapId(int id) {
        page().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Back as Activity.onBackPressed does it on a device: the previous page, else the activity
     * ends (Robolectric's onBackPressed only finishes).
     */
    private void back() {
        // popBackStackImmediate returns false only when the fragment back stack is empty; only
        // then does the activity's own back run.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.onBackPressed();
        }
    }

    private String log() {
        // The log area of the source test page; it is found only while that page is shown.
        return ((TextView) page().getView().findViewById(R.id.anythink_debug_tv_test_log)).getText().toString();
    }

    private void openNetwork(String name) throws InterruptedException {
        tap(name);
        assertTrue(page() instanceof NetworkDebuggerInfoFragment);
        // The page's items arrive after it opens, so the wait ends once a row beyond the first,
        // the mode switch, is listed.
        waitUntil(() -> rows().size() > 1);
    }

    @Test
    public void integrateStatusListPlacesEachNetworkByTheClassesPresent() {
        openList();
        assertTrue(page() instanceof IntegrateStatusFragment);
        List<String> rows = rowTexts();
        // The list runs in sections: the succeeded header, Network One, the failed header, Network
        // Two, the un-integrated header, Network Three, and the UMP status at index 7; index 6 is
        // not checked.
        assertEquals(str(R.string.anythink_debug_integrate_succeed_networks), rows.get(0));
        // A passing network shows its name, the two formatted versions and its suggestion, in that
        // order.
        assertEquals("Network One|" + str(R.string.anythink_debug_sdk_version, "1.2.3") + "|"
                + str(R.string.anythink_debug_adapter_version, "6.4.0.1") + "|Use Network One SDK 2.0 or later", rows.get(1));
        assertEquals(str(R.string.anythink_debug_integrate_failed_networks), rows.get(2));
        // Row 3 is checked only by its start and one fragment: as a FAILED network, it shows its
        // error message in place of a suggestion.
        assertTrue(rows.get(3), rows.get(3).startsWith("Network Two|" + str(R.string.anythink_debug_sdk_version, "2.0.0")));
        assertTrue(rows.get(3), rows.get(3).contains("Adapter Version: The current Adapter version(5.9.0)"));
        assertEquals(str(R.string.anythink_debug_un_integrate_networks), rows.get(4));
        // A network that is not integrated shows no version lines, only its name and its advice.
        assertEquals("Network Three|Network Three has no debug mode\nCreate a test unit in its dashboard", rows.get(5));
        // With no TCF values stored, the UMP row reads No; the UMP test stores them and gets Yes.
        assertEquals(str(R.string.anythink_debug_ump_sdk_integrate_status) + "|" + str(R.string.anythink_debug_no), rows.get(7));
        ImageView icon = rows().get(1).findViewById(R.id.anythink_debug_network_icon);
        // The icon is checked by the resource it was created from, which NetworkStatusItemView
        // applies only for a positive id.
        assertEquals(R.drawable.anythink_debug_network_icon_1, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void networkPageListsTestItemsAndItsSwitchSetsDebugMode() throws InterruptedException {
        openList();
        openNetwork("Network Three");
        // Network Three's page shows the mode switch, one format header and one item whose detail
        // is -.
        assertEquals(List.of(str(R.string.anythink_debug_network_debugger_mode), "Interstitial", "Image|-"), rowTexts());
        CompoundButton modeSwitch = (CompoundButton) rows().get(0);
        // Network Three has no debug mode, so the tap shows a toast, the switch ends unchecked and
        // the shared mode stays off.
        modeSwitch.performClick();
        assertEquals(str(R.string.anythink_debug_ad_not_support_debug_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(modeSwitch.isChecked());
        assertFalse(DebugModeManager.INSTANCE.isInDebuggerMode());

        back();
        openNetwork("Network One");
        // Index 0 is the switch, so the items start at 1.
        assertEquals(List.of("Banner", "Image banner|-", "Interstitial", "Image|-", "Video|-"), rowTexts().subList(1, 6));
        ((CompoundButton) rows().get(0)).performClick();
        // On Network One, the same tap turns the shared debug mode on.
        assertTrue(DebugModeManager.INSTANCE.isInDebuggerMode());
    }

    @Test
    public void sourceTestPageLogsEveryCallbackOfItsAd() throws InterruptedException {
        openList();
        openNetwork("Network One");
        // The tap on a test item opens the source test page for that item.
        tap("Playable");
        assertTrue(page() instanceof NetworkSourceTestFragment);
        // The info rows give the format, the network name and id, and the adapter and SDK
        // versions.
        assertEquals(List.of(str(R.string.anythink_debug_ad_format_type) + "|RewardedVideo",
                str(R.string.anythink_debug_ad_platform) + "|Network One", str(R.string.anythink_debug_ad_platform_id) + "|1",
                str(R.string.anythink_debug_ad_platform_adapter_version) + "|6.4.0.1",
                str(R.string.anythink_debug_ad_platform_sdk_version) + "|1.2.3"), rowTexts());
        // Opening the test page by itself sets the mode that isInDebuggerModeForSP reports.
        assertTrue(DebugModeManager.INSTANCE.isInDebuggerModeForSP());

        // Showing before loading only logs that the ad is not ready.
        tapId(R.id.anythink_debug_show_ad);
        assertTrue(log(), log().endsWith(str(R.string.anythink_debug_ad_not_ready) + "\n"));
        // Clearing the log makes the next assertion see only this run's lines.
        tapId(R.id.anythink_debug_tv_clear_log);
        assertEquals("", log());
        tapId(R.id.anythink_debug_load_ad);
        tapId(R.id.anythink_debug_is_ready);
        tapId(R.id.anythink_debug_show_ad);
        // Each callback appends one line, in order: load, load succeeded, ready true, show, then
        // the rewarded video's start, impression, end, reward and close. All of them are in by now
        // because each tap idles the main looper.
        assertEquals(str(R.string.anythink_debug_debugger_load_ad) + "\n"
                + str(R.string.anythink_debug_debugger_load_ad_succeed) + "\n"
                + str(R.string.anythink_debug_debugger_is_ad_ready, "true") + "\n"
                + str(R.string.anythink_debug_debugger_show_ad) + "\n"
                + str(R.string.anythink_debug_debugger_ad_video_start) + "\n"
                + str(R.string.anythink_debug_debugger_ad_impressed) + "\n"
                + str(R.string.anythink_debug_debugger_ad_video_end) + "\n"
                + str(R.string.anythink_debug_ad_rewarded) + "\n"
                + str(R.string.anythink_debug_debugger_ad_closed) + "\n", log());
    }

    @Test
    public void sourceTestPageShowsABannerInItsAdContainer() throws InterruptedException {
        openList();
        openNetwork("Network One");
        // Image banner is a Banner item of Network One.
        tap("Image banner");
        View testContainer = page().getView().findViewById(R.id.anythink_debug_ll_ad_test);
        ViewGroup adContainer = page().getView().findViewById(R.id.anythink_debug_fl_ad_container);
        // The test area stays GONE until an ad is shown.
        assertEquals(View.GONE, testContainer.getVisibility());
        tapId(R.id.anythink_debug_load_ad);
        tapId(R.id.anythink_debug_show_ad);
        // Showing places an ATBannerView as the container's first child and reveals the test area;
        // the last log line is the impression.
        assertTrue(adContainer.getChildAt(0) instanceof ATBannerView);
        assertEquals(View.VISIBLE, testContainer.getVisibility());
        assertTrue(log(), log().endsWith(str(R.string.anythink_debug_debugger_ad_impressed) + "\n"));
    }

    @Test
    public void umpPagesShowTheTcfValuesAndPlaceEachVendor() throws InterruptedException {
        // Stores the standard IAB TCF keys in the default SharedPreferences before the list opens;
        // the UMP pages show these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "CPtc")
                .putString("IABTCF_AddtlConsent", "1~7.35").putInt("IABTCF_CmpSdkID", 300)
                .putInt("IABTCF_CmpSdkVersion", 2).putString("IABTCF_VendorConsents", "0010").commit();
        openList();
        // With these values stored, the UMP row now reads Yes.
        assertEquals(str(R.string.anythink_debug_ump_sdk_integrate_status) + "|" + str(R.string.anythink_debug_yes), rowTexts().get(7));
        tap(str(R.string.anythink_debug_ump_sdk_integrate_status));
        assertTrue(page() instanceof UmpMainFragment);
        // The UMP page fills its rows later; eight rows with text means it is complete.
        waitUntil(() -> rowTexts().size() == 8);
        String tcString = str(R.string.anythink_debug_cmp_tcf_params_tcf_string, "CPtc");
        // Rows 1 to 3 echo the stored gdprApplies, TC string and additional consent. Index 4 is
        // not checked, and rows 5 to 7 give the CMP id, the CMP version and the networks row.
        assertEquals(List.of(str(R.string.anythink_debug_cmp_tcf_params_gdpr_applies) + "|1", tcString + "|CPtc",
                str(R.string.anythink_debug_cmp_tcf_params_tcf_addtlconsent) + "|1~7.35"), rowTexts().subList(1, 4));
        assertEquals(List.of(str(R.string.anythink_debug_cmp_config_cmp_sdkid) + "|300",
                str(R.string.anythink_debug_cmp_config_cmp_sdkversion) + "|2", str(R.string.anythink_debug_cmp_config_cmp_networks)
                + "|" + str(R.string.anythink_debug_cmp_config_cmp_missing_networks, 2)), rowTexts().subList(5, 8));
        TextView missing = rows().get(rows().size() - 1).findViewById(R.id.anythink_debug_tv_item_fold_content);
        // The networks row, the last one, draws its missing count in holo_red_dark.
        assertEquals(activity.getColor(android.R.color.holo_red_dark), missing.getCurrentTextColor());

        // Tapping the TC string row opens a details page that shows the full value.
        tap(tcString);
        assertTrue(page() instanceof UmpTcfDetailsFragment);
        assertEquals("CPtc", ((TextView) page().getView().findViewById(R.id.anythink_debug_tv_details)).getText().toString());
        // The share text is a JSON object holding that one row, keyed by its formatted title.
        activity.findViewById(R.id.anythink_debug_iv_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("{\"" + tcString + "\":\"CPtc\"}", share.getStringExtra(Intent.EXTRA_TEXT));

        // Back returns to the UMP page, which lists its rows again, so the test waits a second
        // time.
        back();
        waitUntil(() -> rowTexts().size() == 8);
        tap(str(R.string.anythink_debug_cmp_config_cmp_networks));
        // The vendor page groups networks under five headers: missing TCF, missing ATP, TCF list,
        // ATP list and not supported. A header with no network simply has nothing below it.
        assertEquals(List.of(str(R.string.anythink_debug_ump_missing_tcf_vendors),
                str(R.string.anythink_debug_ump_missing_atp_vendors), "Network Two SDK|-",
                str(R.string.anythink_debug_ump_list_tcf_vendors), "Network One SDK|-",
                str(R.string.anythink_debug_ump_list_atp_vendors),
                str(R.string.anythink_debug_ump_not_support_vendors), "Network Three SDK|-"), rowTexts());
    }

    @Test
    public void backWalksBackThroughThePages() throws InterruptedException {
        openList();
        openNetwork("Network One");
        tap("Playable");
        // Back from the source test page pops the fragment back stack.
        back();
        // The network page asks for its list again; Back before it arrives leaves it to be dropped.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.anythink_debug_ac_content_container)
                instanceof NetworkDebuggerInfoFragment);
        back();
        assertTrue(page() instanceof IntegrateStatusFragment);
        // Lets the workers settle and their posts run before the last Back.
        settleWorkers();
        back();
        // With nothing left on the back stack, Back ends the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vendorConsentComesFromTheTcfBitsAndTheAtpIds() {
        // Only two TCF values are stored, and DebugUmpSdkManager is asked directly, with no page
        // open.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_VendorConsents", "01").putString("IABTCF_AddtlConsent", "1~12.35~dv.").commit();
        List<UmpData.NetworkConsentInfo> infos = DebugUmpSdkManager.INSTANCE.getNetworkConsentInfoList();
        assertEquals(UmpData.VendorProtocol.TCF, infos.get(0).getVendorProtocol());
        assertEquals(UmpData.ConsentState.MISS, infos.get(0).getConsentState());
        assertEquals(UmpData.VendorProtocol.ATP, infos.get(1).getVendorProtocol());
        assertEquals(UmpData.ConsentState.INTEGRATED, infos.get(1).getConsentState());
        assertEquals(UmpData.ConsentState.MISS, infos.get(2).getConsentState());
    }

    @Test
    public void testItemFormatPicksTheAdOperate() {
        // Each case holds the format text of a test item, the AdFormat it parses to, and the ad
        // class expected from the factory, or null when there is none.
        Object[][] cases = {
                {"Banner", AdFormat.BANNER, DebugBannerAd.class}, {"Interstitial", AdFormat.INTERSTITIAL, DebugInterstitialAd.class},
                {"RewardedVideo", AdFormat.REWARD_VIDEO, DebugRewardVideoAd.class}, {"Native", AdFormat.NATIVE, null},
                {"Splash", AdFormat.SPLASH, null}, {"Video", AdFormat.MEDIA_VIDEO, null}};
        for (Object[] c : cases) {
            // Only the first constructor argument, the format text, differs between cases.
            AdFormat format = new MediatedInfo.NetworkDebuggerInfo((String) c[0], "item", 1).getAdFormat();
            assertEquals(c[1], format);
            LoadAdBean bean = new LoadAdBean(null, format, null, null, 1, 1);
            IAdOperate operate = AdOperateFactory.INSTANCE.createAdOperate(bean);
            if (c[2] == null) {
                assertNull(operate);
            } else {
                assertSame(c[2], operate.getClass());
                // A second call with the same bean returns the same instance, so the operate is
                // reused for that bean rather than built anew.
                assertSame(operate, AdOperateFactory.INSTANCE.createAdOperate(bean));
            }
        }
    }
}
