/*
 * Checks both tabs' lists through their row buttons. It covers row counts and names, the raw sound
 * that a play tap hands to MediaPlayer, and the play and pause icons. It also covers the ad
 * schedule, which counts start taps. The name and icon helpers read a single row's views; icon
 * compares the resource that the button's background drawable was created from. Start.launch makes
 * every sound last one second, so idling for two seconds lets a sound finish on its own.
 */
package com.dalridex.starwarsringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class ListsTest extends AppTestBase {

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.song_name)).getText().toString();
    }

    private static int icon(ListView list, int row) {
        return shadowOf(list.getChildAt(row).findViewById(R.id.playbtn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void notificationTabPlaysRowsSoundUntilTappedOrDone() throws Exception {
        ListView list = tab(launch(), 1);
        assertEquals(35, list.getCount());
        // Row 1 is "Alert 6" and plays ca6. Pairing by index, not the number in a name, decides
        // which sound a row plays.
        assertEquals("Alert 6", name(list, 1));
        tap(list, 1, R.id.playbtn);
        assertEquals(R.raw.ca6, players.get(0).getSourceResId());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(R.mipmap.ic_icons8_pause_96, icon(list, 1));
        // A second tap on the same row stops and releases the player, which Robolectric reports as
        // END.
        tap(list, 1, R.id.playbtn);
        assertEquals(State.END, players.get(0).getState());
        assertEquals(R.mipmap.ic_icons8_play_96, icon(list, 1));
        tap(list, 2, R.id.playbtn);
        // Two seconds outlasts the one-second length, so completion fires and the row goes back to
        // its play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.END, players.get(1).getState());
        assertEquals(R.mipmap.ic_icons8_play_96, icon(list, 2));
    }

    @Test
    public void everySixthStartTapShowsInterstitialAndTheTwentyFourthOffersReward() throws Exception {
        MainActivity activity = launch();
        // Each tab gets its own run of 24 start taps, and the reward dialog must appear at the end
        // of both runs.
        for (int position : new int[] {1, 0}) {
            ListView list = tab(activity, position);
            // before holds the latest dialog so far, null on the first tab. Any new dialog during
            // the taps then fails the check at the top of the loop.
            AlertDialog before = dialog();
            for (int tap = 1; tap <= 24; tap++) {
                assertEquals(before, dialog());
                int created = players.size();
                tap(list, 0, R.id.playbtn);
                // On taps 6, 12, 18 and 24 the interstitial shows instead of the sound. No player
                // is created, so no stop tap follows.
                if (tap % 6 == 0) {
                    assertEquals(created, players.size());
                } else {
                    // On every other tap, a second tap stops the sound, so the next tap starts a
                    // sound again instead of stopping one.
                    tap(list, 0, R.id.playbtn);
                }
            }
            // Only the 24th tap raised a new dialog, and its text is the reward offer.
            assertNotSame(before, dialog());
            assertEquals(activity.getString(R.string.watchvideo), message(dialog()));
        }
    }

    @Test
    public void removedAdsShowNoInterstitialUntilNextLaunch() throws Exception {
        MainActivity activity = launch();
        // Sending true opens the reward dialog, and OK earns the reward, which turns interstitials
        // off.
        activity.sendDataToActivity(true);
        ok(dialog());
        ListView list = tab(activity, 1);
        for (int tap = 1; tap <= 6; tap++) {
            tap(list, 0, R.id.playbtn);
            tap(list, 0, R.id.playbtn);
        }
        // All six start taps created players, including the sixth, which would otherwise have
        // shown an interstitial.
        assertEquals(6, players.size());
        launch();
        // After a new launch, the removal flag that SessionManager stores reads false again.
        assertFalse(new SessionManager(activity).getremove());
    }

    @Test
    public void ringtonesTabPlaysRowsSoundAndSetAsOpensDialogSettingWithType1() throws Exception {
        MainActivity activity = launch();
        ListView list = tab(activity, 0);
        assertEquals(5, list.getCount());
        assertEquals("Ringtone 2", name(list, 1));
        tap(list, 1, R.id.playbtn);
        assertEquals(R.raw.ring2, players.get(0).getSourceResId());
        tap(list, 1, R.id.playbtn);
        assertEquals(State.END, players.get(0).getState());
        tap(list, 1, R.id.setasbtn);
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(dialog_setting.class.getName(), setting.getComponent().getClassName());
        // Besides pos and type, the intent carries the row as the string extra id, here "1" for
        // row 1.
        assertEquals("1", setting.getStringExtra("id"));
        assertEquals(1, setting.getIntExtra("pos", -1));
        assertEquals(1, setting.getIntExtra("type", -1));
    }
}
