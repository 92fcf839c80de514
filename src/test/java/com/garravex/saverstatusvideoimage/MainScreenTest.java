/*
 * Drives Main2Activity through Robolectric: its two tabs, the order in which back closes things,
 * the drawer's links, the rate dialog, the source buttons and AdManager. Each test starts from an
 * activity that has been set up and idled for one second. Ad steps are measured through the
 * "adsfb" int in the "filename" preferences. A test reads it before an action and expects it to
 * rise by one per step. Drawer actions go through drawerItem, which idles and then takes the next
 * started intent, so each call sees the intent its own menu item started.
 */
package com.garravex.saverstatusvideoimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.ResourceIds;

import com.garravex.saverstatusvideoimage.fragments.download;
import com.garravex.saverstatusvideoimage.fragments.galleryMain;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen, its drawer, the download tab and the ad steps. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Main2Activity main;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume. The idle afterwards runs
        // whatever those steps posted.
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
    }

    private void idle() {
        // Moves the paused main looper's clock on by one second and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int adCount() {
        // Returns 0 until something has written the counter.
        return app.getSharedPreferences("filename", Context.MODE_PRIVATE).getInt("adsfb", 0);
    }

    private Intent drawerItem(int id) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(id, 0);
        idle();
        // Returns null when the menu action started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void twoTabsAndPickingOneGoesThroughTheAdStep() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Download", tabs.getTabAt(0).getText());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof download);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof galleryMain);

        // Taken before the tap, so only what the tab change adds is compared.
        int before = adCount();
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // Picking tab 1 counts exactly one ad step.
        assertEquals(before + 1, adCount());
    }

    @Test
    public void backClosesTheDrawerFirst() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer slides shut frame by frame, as a device's draw passes would move it.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll moves the drawer's scroller one step; 60 frames of 16 ms cover about
            // 960 ms.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The activity is not finishing, so the back press was spent on the drawer.
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAfterLeavingTheFirstTabMovesToIt() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        tabs.getTabAt(1).select();
        idle();
        main.onBackPressed();
        idle();
        assertEquals(0, pager.getCurrentItem());
        // No dialog appears, so this back press only changed the page.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOtherwiseAsksToExit() {
        // On tab 0 with the drawer shut, back shows the exit dialog. "No" dismisses it, and "yes"
        // finishes the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exitdialog_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exitdialog_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerLinks() {
        // The privacy item opens the privacypolicy string as a VIEW intent.
        Intent privacy = drawerItem(R.id.nav_Privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.privacypolicy), privacy.getDataString());

        assertTrue(drawerItem(R.id.nav_slideshow).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        // The share item wraps a SEND intent in a chooser. The shared text ends with this app's
        // details?id= link.
        Intent chooser = drawerItem(R.id.nav_gallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
    }

    @Test
    public void rateOpensTheMarketOrElseThePlayPage() {
        drawerItem(R.id.nav_home);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.garravex.saverstatusvideoimage",
                shadowOf(main).getNextStartedActivity().getDataString());

        // With no market app, only a browser answers.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Once activity checking is on, Robolectric throws ActivityNotFoundException for intents
        // that nothing resolves. With only the https browser registered, the market link fails and
        // the app falls back to the Play web page.
        shadowOf(app).checkActivities(true);
        drawerItem(R.id.nav_home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.garravex.saverstatusvideoimage",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void sourceButtonsOpenTheirScreensAfterTheAdStep() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Setup has already created the notification channel named after the package and app_name.
        assertNotNull(notifications.getNotificationChannel(app.getPackageName() + "-" + app.getString(R.string.app_name)));

        int[] ids = {ResourceIds.llFacebook, ResourceIds.llTikTok, ResourceIds.llInstagram, ResourceIds.llTwitter,
                ResourceIds.llViemo, ResourceIds.likee, ResourceIds.igtv, ResourceIds.tumblr};
        String[] sites = {"facebook", "tiktok", "instagram", "twitter", "vimeo", "likee", "instagram IGTV", "tumblr"};
        int before = adCount();
        // Each click starts its screen at once, with no idling, and the site extra tells PastUrl
        // which source was picked.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(PastUrl.class.getName(), started.getComponent().getClassName());
            assertEquals(sites[i], started.getStringExtra("site"));
        }
        main.findViewById(ResourceIds.pinterest).performClick();
        assertEquals(PinterestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(ResourceIds.whatsapp).performClick();
        assertEquals(WhatsappActvity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Ten clicks in all, eight through PastUrl and two direct, each count one ad step.
        assertEquals(before + ids.length + 2, adCount());
    }

    @Test
    public void everyAdRequestIsCountedAndItsCallbackRuns() {
        AdManager ads = new AdManager(main);
        // Loading and then idling lets whatever the load posted finish before any show is asked
        // for.
        ads.loadInterstitial(main);
        idle();
        final List<String> ran = new ArrayList<>();
        int before = adCount();
        ads.showInterstitialThen(main, () -> ran.add("first"));
        ads.showInterstitialThen(main, () -> ran.add("second"));
        // Both requests are counted, and both callbacks have run before this line in call order,
        // with no idling between.
        assertEquals(before + 2, adCount());
        assertEquals(List.of("first", "second"), ran);
        // run already, so no later ad's dismissal may run it again
        assertNull(ads.pendingCallback);
    }
}
