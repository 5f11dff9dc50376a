/*
 * Checks MainActivity from launch onward. It covers the toolbar, banner and two tabs, and the
 * update check against the HTTP server. It also covers the menu items for rating, sharing, more
 * apps, the privacy policy and removing ads, as well as the back button. Tests that need a
 * different answer from the server set its fields before launch, because the launch is when the
 * app reads the version and the developer name. The offline cases cut the network and expect the
 * same toast text from each item, with no activity started.
 */
package com.dalridex.starwarsringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    /**
     * Store addresses end with the developer name. It comes from the server when the server
     * answers, and from the bundled name otherwise.
     */
    private static final String STORE = "https://play.google.com/store/apps/developer?id=";
    private static final String OFFLINE = "Internet Connection Unavailable.";

    @Test
    public void startShowsToolbarBannerAndTabsWithoutUpdateDialog() throws Exception {
        MainActivity activity = launch();
        assertEquals("Ringtones", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ringtones", tabs.getTabAt(0).getText());
        assertEquals("Notifications", tabs.getTabAt(1).getText());
        // Null means no dialog at all, so with the server's default versions no update prompt
        // appears.
        assertNull(dialog());
    }

    @Test
    public void updateDialogShowsForAnotherVersionAndOpensStore() throws Exception {
        // When the server reports another version, the launch shows the update prompt.
        server.versions.put("ringtones", "2.0");
        MainActivity activity = launch();
        assertTrue(message(dialog()).contains("new version"));
        ok(dialog());
        // OK opens the developer's store page under the name that the server gave.
        assertEquals(STORE + "Ringtone Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAdsDialogsRewardAndRemoveInterstitials() throws Exception {
        MainActivity activity = launch();
        // Two menu items and the list's reward callback must each open the reward dialog, and each
        // time it must be a new dialog rather than the one already showing.
        Runnable[] opens = {
                () -> shadowOf(activity).clickMenuItem(R.id.action_settings5),
                () -> shadowOf(activity).clickMenuItem(R.id.action_settings6),
                () -> activity.sendDataToActivity(true)};
        for (Runnable open : opens) {
            AlertDialog before = dialog();
            open.run();
            assertNotSame(before, dialog());
            assertEquals(activity.getString(R.string.watchvideo), message(dialog()));
        }
        // Only the last dialog is accepted, and that single OK is enough to remove the
        // interstitials.
        ok(dialog());
        assertEquals("Full Screen Ads Removed.", ShadowToast.getTextOfLatestToast());
        assertTrue(new SessionManager(activity).getremove());
    }

    @Test
    public void rewardDialogLaterDoesNothingAndOfflineOkOnlyToasts() throws Exception {
        MainActivity activity = launch();
        activity.sendDataToActivity(true);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Choosing Later shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
        offline(activity.getBaseContext());
        activity.sendDataToActivity(true);
        // Offline, OK only shows the offline toast, and the removal flag stays false.
        ok(dialog());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(activity).getremove());
    }

    @Test
    public void rateUsClearsOptOutOpensStoreAndDontShowAgainSticks() throws Exception {
        MainActivity activity = launch();
        // The opt-out is stored first, yet choosing rate from the menu must show the dialog
        // anyway.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("donotshowagain", true).commit();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ok(dialog());
        // The market address names the app's own package.
        assertEquals("market://details?id=com.dalridex.starwarsringtone",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // After the negative button, pressing back must raise no new rate dialog, so the latest
        // dialog stays the same object.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog last = dialog();
        activity.onBackPressed();
        assertSame(last, dialog());
    }

    @Test
    public void shareOpensChooserWithShareText() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the share text sits in that
        // wrapped intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I love this Ringtones App! Download Android App at this link: "
                + "https://play.google.com/store/search?q=com.dalridex.starwarsringtone", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensStorePageOfServersDeveloper() throws Exception {
        MainActivity activity = launch();
        // The name that the server returned at launch is the one SessionManager stores.
        assertEquals("Ringtone Studio", new SessionManager(activity).getdev());
        shadowOf(activity).clickMenuItem(R.id.action_settings3);
        assertEquals(STORE + "Ringtone Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_settings3);
        assertEquals("No app can open the store.", ShadowToast.getTextOfLatestToast());
        offline(activity.getBaseContext());
        shadowOf(activity).clickMenuItem(R.id.action_settings3);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void developerNameFallsBackToBundledOneOnFailureOrOffline() throws Exception {
        // With the server's password changed, the name request fails and dev_name falls back to
        // the bundled name.
        server.password = "changed";
        assertEquals("Ringtone Developer", launch().dev_name);
        // With the network cut before launch, the start itself shows the offline toast and stores
        // the bundled name.
        offline(RuntimeEnvironment.getApplication());
        MainActivity activity = launch();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals("Ringtone Developer", new SessionManager(activity).getdev());
    }

    @Test
    public void privacyPolicyOpensAddressOrOfflineToasts() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings4);
        // The privacy item opens the address held in the privacy string resource.
        assertEquals(activity.getString(R.string.privacy), shadowOf(activity).getNextStartedActivity().getDataString());
        offline(activity.getBaseContext());
        shadowOf(activity).clickMenuItem(R.id.action_settings4);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backToastsAndRatesThenLeavesOnSecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertTrue(message(dialog()).contains("rate it"));
        // Waiting just over two seconds lets the first press expire, so the next press counts as a
        // first press again and does not leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Two presses within two seconds finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
