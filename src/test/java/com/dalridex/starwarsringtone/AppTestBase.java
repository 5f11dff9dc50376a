/*
 * Gives each app test a fresh set of fixtures and helpers that drive the screens as a user would.
 * setUp starts the HTTP server on port 8787 before every test, and tearDown stops it. A test can
 * therefore change the server's fields first and then call launch. The helpers that switch tabs or
 * click idle the main looper afterwards, so handlers, posted work and dialogs have run before the
 * test asserts anything. The players list fills in creation order, so a test can reach the Nth
 * MediaPlayer it caused as players.get(N).
 */
package com.dalridex.starwarsringtone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import devserver.DevServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test with the server stand-in on the strings' loopback port and background tasks run
 * at once, and keeps every MediaPlayer that the app creates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final DevServer server = new DevServer();
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    private HttpServer http;

    @Before
    public void setUp() throws IOException {
        http = server.start(8787);
        // AsyncTask work now runs on the calling thread as soon as it is submitted, instead of on
        // a pool that the test would have to wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Shadows are kept in creation order, so players.get(0) belongs to the first sound that a
        // test started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // A zero delay frees port 8787 at once for the next test's setUp.
        http.stop(0);
    }

    static MainActivity launch() throws Exception {
        // Start.launch goes through the splash screen, so this cast holds only while the splash
        // goes on to start MainActivity.
        return (MainActivity) Start.launch();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline(Context context) {
        // With no active network, isNetworkAvailable.connection returns false from then on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Shows the tab and returns its list. */
    static ListView tab(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        idle();
        // The fragment index is taken to match the pager position: the tests use 0 for the
        // ringtones list and 1 for the notifications list.
        return ((ListFragment) activity.getSupportFragmentManager().getFragments().get(position)).getListView();
    }

    static void tap(ListView list, int row, int button) {
        // getChildAt counts only rows that have views, so row must be one of those laid out on
        // screen.
        list.getChildAt(row).findViewById(button).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // Returns null before any dialog has been shown. Tests compare it before and after an
        // action to tell whether a new dialog appeared.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void ok(AlertDialog dialog) {
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
