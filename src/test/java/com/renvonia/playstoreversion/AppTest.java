/*
 * Drives the app's screens end to end inside Robolectric. Tests install fake Play Store and Play
 * services packages through Device, start activities from real intents, tap views, and check both
 * the text shown and the intents each tap queues. The helpers chain together: open taps a view,
 * takes the intent that tap queued and starts that screen, while assertOpens pops the next queued
 * intent, so checks must follow taps in the order the taps were made. Timing tests move the main
 * looper's clock across the two-second back-press window, and the last test feeds push messages
 * straight to the messaging service and inspects the notification manager.
 */
package com.renvonia.playstoreversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Robolectric gives each test a fresh application, so packages installed and preferences written
 * in one test are gone in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String LISTING = "https://play.google.com/store/apps/details?id=com.example.playstore.version";
    private static final String SERVICES_LISTING = "https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en";

    /**
     * JUnit builds a new instance for each test, so this is always the application of the test now
     * running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Noon UTC, so that the date is the same in any time zone within 11 hours of it. */
    private void installPlay() {
        // The version names come back unchanged on the detail screens, and both times must show as
        // the day strings the detail tests assert.
        Device.install("com.android.vending", "35.2.19-21", 1577880000000L, 1718452800000L); // Wed, Jan 1, 2020; Sat, Jun 15, 2024
        Device.install("com.google.android.gms", "24.45.33", 1420113600000L, 1735128000000L); // Thu, Jan 1, 2015; Wed, Dec 25, 2024
    }

    /**
     * The intent names MainActivity directly, so the splash screen is skipped and no splash timer
     * runs.
     */
    private MainActivity home() throws Exception {
        return (MainActivity) Device.start(new Intent(app, MainActivity.class));
    }

    /** Taps the view and opens the screen that the tap started, as the host would. */
    private Activity open(Activity from, int id) throws Exception {
        // performClick only queues the started intent in the shadow, and nothing is created until
        // Device.start builds it. If the tap starts nothing, getNextStartedActivity returns null
        // and Device.start fails reading its component.
        from.findViewById(id).performClick();
        return Device.start(shadowOf(from).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The three lines of a detail screen: each label, a colon, then the value. */
    private static void assertDetails(Activity detail, String version, String installed, String updated) {
        // The expected strings join each label and value with no space, so any separator added in
        // the layout text would break all three checks.
        assertEquals("Version:" + version, text(detail, R.id.playstore_name_tv));
        assertEquals("Installed:" + installed, text(detail, R.id.playstore_installed_tv));
        assertEquals("Last updated:" + updated, text(detail, R.id.playstore_lastupdated_tv));
    }

    private static void assertOpens(Activity a, String action, String data) {
        // Each call pops the oldest queued intent, so calls must follow the order of the starts.
        // An empty queue gives null, and the next line then throws.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    private static void assertTapOpens(Activity a, int id, String action, String data) {
        a.findViewById(id).performClick();
        assertOpens(a, action, data);
    }

    @Test
    public void splashStartsHomeAndFirstBackArmsExitFor2Seconds() throws Exception {
        // The launch intent resolves to the activity the manifest marks as launcher, which the
        // next line requires to be the splash.
        Activity splash = Device.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashScreen);
        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // One millisecond short of two seconds the exit flag is still set, and the last
        // millisecond runs the delayed reset, which pins the window to exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(((SplashScreen) splash).doubleBackToExitPressedOnce);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(((SplashScreen) splash).doubleBackToExitPressedOnce);

        // Waits for the splash to finish on its own after starting home, which also shows that the
        // back press above did not stop it.
        Device.pumpUntil(splash::isFinishing);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // assertEquals compares the whole flag word, so adding any flag besides NEW_TASK fails
        // this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void screensOpenWithoutPlayStoreAndPlayServices() throws Exception {
        MainActivity home = home();
        // With neither package installed, the home labels stay empty, while the detail screens
        // print the missing version as the word null.
        assertEquals("", text(home, R.id.version_tv));
        assertEquals("", text(home, R.id.android_version_tv));
        assertEquals("Version:null", text(open(home, R.id.play_store_activity_main_ll), R.id.playstore_name_tv));
        assertEquals("Version:null", text(open(home, R.id.play_services_activity_main_ll), R.id.playstore_name_tv));
    }

    @Test
    public void playStoreRowOpensItsDetailsAndLinks() throws Exception {
        installPlay();
        Activity detail = open(home(), R.id.play_store_activity_main_ll);
        assertTrue(detail instanceof PlayStoreDetailActivity);
        assertDetails(detail, "35.2.19-21", "Wed, Jan 1, 2020", "Sat, Jun 15, 2024");
        // Each tap is checked straight after it is made, because assertOpens reads the one intent
        // that tap queued.
        assertTapOpens(detail, R.id.moredetail_playstore_ll, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.android.vending");
        assertTapOpens(detail, R.id.help_playstore_ll, Intent.ACTION_VIEW, "https://support.google.com/googleplay/?hl=en#topic=3364260");
    }

    @Test
    public void playServicesRowOpensItsDetailsAndLinks() throws Exception {
        installPlay();
        Activity detail = open(home(), R.id.play_services_activity_main_ll);
        assertTrue(detail instanceof PlayServicesDetailActivity);
        assertDetails(detail, "24.45.33", "Thu, Jan 1, 2015", "Wed, Dec 25, 2024");
        // The Play services detail screen uses the same moredetail id as the Play Store layout.
        assertTapOpens(detail, R.id.moredetail_playstore_ll, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.google.android.gms");
        assertTapOpens(detail, R.id.download_playservices_ll, Intent.ACTION_VIEW, SERVICES_LISTING);
        assertTapOpens(detail, R.id.releases_notes_playservices_ll, Intent.ACTION_VIEW, "https://developers.google.com/android/guides/releases");
        assertTapOpens(detail, R.id.overview_activity_main_ll, Intent.ACTION_VIEW, "https://developers.google.com/android/guides/overview");
    }

    @Test
    public void androidVersionRowShowsTheRunningReleaseAndTheList() throws Exception {
        Activity versions = open(home(), R.id.android_version_activity_main_ll);
        // The expected release depends on the SDK level the Robolectric runner emulates, so
        // changing that level changes this string.
        assertEquals("android : 15 : VANILLA_ICE_CREAM", text(versions, R.id.version_tv));
        ListAdapter list = ((ListView) versions.findViewById(R.id.mobile_list)).getAdapter();
        // The list has fourteen rows. Only the first and the last are built and checked, each with
        // a null parent.
        assertEquals(14, list.getCount());
        View first = list.getView(0, null, null);
        assertEquals("Android 1.1", ((TextView) first.findViewById(R.id.version_name)).getText().toString());
        assertEquals("Release date: 9 Feb, 2009", ((TextView) first.findViewById(R.id.version_detail)).getText().toString());
        View last = list.getView(13, null, null);
        assertEquals("Android 8.0 Oreo", ((TextView) last.findViewById(R.id.version_name)).getText().toString());
        assertEquals("Release date: 21 August 2017", ((TextView) last.findViewById(R.id.version_detail)).getText().toString());
    }

    @Test
    public void fixProblemRowShowsTheTipsAndItsButtonsOpenAppInfoPages() throws Exception {
        Activity tips = open(home(), R.id.fix_problem_activity_main_ll);
        int[] tricViews = {R.id.trics_one, R.id.trics_two, R.id.trics_three, R.id.trics_four, R.id.trics_five};
        int[] methodViews = {R.id.method_one, R.id.method_two, R.id.method_three, R.id.method_four, R.id.method_five};
        int[] tricStrings = {R.string.tric_one, R.string.tric_two, R.string.tric_three, R.string.tric_four, R.string.tric_five};
        int[] methodStrings = {R.string.method_one, R.string.method_two, R.string.method_three, R.string.method_four, R.string.method_five};
        // The four arrays are read in parallel by index, so they must list the five tips in the
        // same order. Each trics view is expected to hold the matching method string, and each
        // method view the matching tric string.
        for (int i = 0; i < 5; i++) {
            // getLastLoadData gives the markup the WebView was last handed through loadData, and
            // it is compared raw with the string resource.
            assertEquals(tips.getString(methodStrings[i]), shadowOf((WebView) tips.findViewById(tricViews[i])).getLastLoadData().data);
            assertEquals(tips.getString(tricStrings[i]), shadowOf((WebView) tips.findViewById(methodViews[i])).getLastLoadData().data);
        }
        String details = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        // Four app-info buttons open system settings for their package, while the update button
        // opens the Play services listing instead.
        assertTapOpens(tips, R.id.play_store_app_info, details, "package:com.android.vending");
        assertTapOpens(tips, R.id.play_services_app_info, details, "package:com.google.android.gms");
        assertTapOpens(tips, R.id.services_framework_app_info, details, "package:com.google.android.gsf");
        assertTapOpens(tips, R.id.download_manager_app_info, details, "package:com.android.providers.downloads");
        assertTapOpens(tips, R.id.check_for_update, Intent.ACTION_VIEW, SERVICES_LISTING);
    }

    @Test
    public void rateUsRowAndPrivacyPolicyOpenTheirLinks() throws Exception {
        MainActivity home = home();
        assertTapOpens(home, R.id.rate_us_activity_main_ll, Intent.ACTION_VIEW, LISTING);
        // The PopupMenu only supplies an empty Menu to inflate the options into, and it is never
        // shown.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.rate_us_activity_main_ll)).getMenu();
        assertTrue(home.onCreateOptionsMenu(menu));
        // The item must come from the menu just inflated, so onCreateOptionsMenu has to run first.
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.privacypolicy)));
        assertOpens(home, Intent.ACTION_VIEW, "https://privacy.example/privacypolicy");
    }

    @Test
    public void firstBackAsksForARatingAndEachAnswerIsStored() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        // These are the rating_check values expected after a positive, a negative and a neutral
        // answer in turn: positive and negative both store 2, and neutral stores 1.
        int[] stored = {2, 2, 1};
        for (int i = 0; i < buttons.length; i++) {
            // Preferences persist between the rounds of this one test, so they are wiped to make
            // the dialog show again. commit writes synchronously, before home starts.
            prefs.edit().clear().commit();
            MainActivity home = home();
            home.onBackPressed();
            assertTrue(home.alertDialog.isShowing());
            home.alertDialog.getButton(buttons[i]).performClick();
            // Runs the click handlers and any work they posted before the stored value and the
            // finishing state are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(stored[i], prefs.getInt("rating_check", 0));
            assertTrue(home.isFinishing());
            // Only the positive answer also opens the store listing, while the other two answers
            // just close the screen.
            if (buttons[i] == DialogInterface.BUTTON_POSITIVE) {
                assertOpens(home, Intent.ACTION_VIEW, LISTING);
            }
        }
    }

    @Test
    public void onceRatedTwoBacksWithin2SecondsLeave() throws Exception {
        // A stored 2 is what a positive or negative answer leaves, and with it back skips the
        // rating dialog.
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putInt("rating_check", 2).commit();
        MainActivity home = home();
        home.onBackPressed();
        assertFalse(home.alertDialog.isShowing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After two seconds the first press has expired. The second press only arms exit again,
        // and the third, inside the new window, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static RemoteMessage message(String title, String body) {
        Bundle b = new Bundle();
        b.putString("from", "/topics/news");
        // This key marks the bundle as carrying a notification payload, so getNotification returns
        // the title and body below. The data-only message further down lacks it.
        b.putString("gcm.notification.e", "1");
        b.putString("gcm.notification.title", title);
        b.putString("gcm.notification.body", body);
        return new RemoteMessage(b);
    }

    @Test
    public void pushMessagesShowOneNotificationOnItsChannelThatOpensSplash() {
        MyFireBaseMessigingServices service = Robolectric.setupService(MyFireBaseMessigingServices.class);
        // The new token is expected to be logged as the first message under the NEW_TOKEN tag.
        service.onNewToken("token-1");
        assertEquals("token-1", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);
        service.onMessageReceived(message("First", "one"));
        service.onMessageReceived(message("Second", "two"));
        Bundle data = new Bundle();
        data.putString("from", "/topics/news");
        data.putString("title", "Data only");
        // A message with only data fields must post nothing, so the count below stays at one and
        // the title stays Second.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notification messages are posted with id 3, so the second replaces the first and
        // only one notification remains.
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getNotification(3);
        assertEquals("Second", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("two", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The service must have created this channel before posting, otherwise the manager has no
        // channel under that id.
        assertEquals("my_channel_id_01", n.getChannelId());
        assertNotNull(manager.getNotificationChannel("my_channel_id_01"));
        assertEquals(app.getResources().getColor(R.color.colorPrimaryDark), n.color);
        // Auto-cancel removes the notification once it is tapped, and its pending intent
        // relaunches the app through the splash.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SplashScreen.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
