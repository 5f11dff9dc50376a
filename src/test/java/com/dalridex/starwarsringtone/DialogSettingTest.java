/*
 * Drives dialog_setting from a row's set-as button and checks what it leaves behind: the default
 * sound's URI, the media entry's title and flag, and the bytes copied into that entry. setAs taps
 * the button and then builds the activity from the intent that MainActivity started. The pos and
 * type extras therefore arrive exactly as the list sent them. The other tests cover the early
 * return when there is no leave to write settings. They also cover the extra options screen with
 * its share, rate and more-apps items, including the cases where no app can open the store and
 * where the device is offline.
 */
package com.dalridex.starwarsringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DialogSettingTest extends AppTestBase {

    private static dialog_setting setAs(MainActivity activity, int tab, int row) throws Exception {
        tap(tab(activity, tab), row, R.id.setasbtn);
        // getNextStartedActivity consumes the intent, so each call to setAs needs a fresh tap.
        return Start.open(shadowOf(activity).getNextStartedActivity());
    }

    /** Sets the row's sound as the default of soundtype, and checks the media entry and its file. */
    private static void checkDefault(dialog_setting setting, int choice, int soundtype, int raw, String name, String flag) throws Exception {
        // performClick runs setsound synchronously, so the new default is already in place when
        // the next line reads it.
        setting.findViewById(choice).performClick();
        Uri entry = RingtoneManager.getActualDefaultRingtoneUri(setting, soundtype);
        ContentResolver resolver = setting.getContentResolver();
        // Byte-for-byte equality proves that the whole raw resource was copied, not only its first
        // 8192-byte buffer.
        assertArrayEquals(setting.getResources().openRawResource(raw).readAllBytes(),
                resolver.openInputStream(entry).readAllBytes());
        // Column 0 is the title and column 1 is the type flag, which the insert stored as true and
        // which reads back as 1.
        try (Cursor cursor = resolver.query(entry, new String[] {MediaStore.MediaColumns.TITLE, flag}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(name, cursor.getString(0));
            assertEquals(1, cursor.getInt(1));
        }
    }

    @Test
    public void rowsSoundBecomesDefaultNotificationOrRingtone() throws Exception {
        MainActivity activity = launch();
        // On the notifications tab, row 2 must map to ca2 and "Alert 2". This pins the pairing, by
        // index, between that tab's sounds and its names.
        checkDefault(setAs(activity, 1, 2), R.id.notificationtxt, RingtoneManager.TYPE_NOTIFICATION,
                R.raw.ca2, "Alert 2", MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
        // On the ringtones tab, row 3 maps to ring4 and "Ringtone 4", the fourth entries of
        // loadsongs in Fragment_Song_all and of its names array.
        checkDefault(setAs(activity, 0, 3), R.id.ringtonetxt, RingtoneManager.TYPE_RINGTONE,
                R.raw.ring4, "Ringtone 4", MediaStore.Audio.AudioColumns.IS_RINGTONE);
    }

    @Test
    public void withoutLeaveToWriteSettingsSetAsOpensThatSetting() throws Exception {
        dialog_setting setting = setAs(launch(), 1, 0);
        // MODE_ERRORED for the write-settings operation makes Settings.System.canWrite return
        // false, which sends setsound down its early-return branch.
        shadowOf(setting.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), setting.getPackageName(), AppOpsManager.MODE_ERRORED);
        setting.findViewById(R.id.notificationtxt).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
        // Null shows that no media entry became the notification default.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(setting, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void moreOpensOptionsWhoseShareRateAndMoreAppsWork() throws Exception {
        dialog_setting setting = setAs(launch(), 1, 0);
        setting.findViewById(R.id.moretxt).performClick();
        dialog_setting_more more = Start.open(shadowOf(setting).getNextStartedActivity());
        more.findViewById(R.id.sharetxt).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(more).getNextStartedActivity().getAction());
        // The opt-out is stored first, so the rate item must still show its dialog despite it.
        PreferenceManager.getDefaultSharedPreferences(more).edit().putBoolean("donotshowagain", true).commit();
        more.findViewById(R.id.rateustxt).performClick();
        assertTrue(message(dialog()).contains("rate it"));
        more.findViewById(R.id.moreapptxt).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Ringtone Developer",
                shadowOf(more).getNextStartedActivity().getDataString());
        // From here on, startActivity fails when no activity resolves the intent, and the screen
        // must report that with a toast.
        shadowOf(more.getApplication()).checkActivities(true);
        more.findViewById(R.id.moreapptxt).performClick();
        assertEquals("No app can open the store.", ShadowToast.getTextOfLatestToast());
        offline(more);
        more.findViewById(R.id.moreapptxt).performClick();
        assertEquals("Internet Connection Unavailable.", ShadowToast.getTextOfLatestToast());
        // Null confirms that the offline tap started nothing.
        assertNull(shadowOf(more).getNextStartedActivity());
    }
}
