/*
 * Shows a rating prompt unless the user has opted out. The opt-out is the boolean "donotshowagain"
 * in default shared preferences, and an absent value counts as false. OK opens the app's store
 * page and leaves the flag false. "Don't Show Again" sets the flag true, so later calls show
 * nothing.
 */
package com.dalridex.starwarsringtone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

public class rateusdialog {

    /**
     * Assigned on each call and read by the button callbacks, which run after rateus_dialog has
     * returned.
     */
    private SharedPreferences preferences;

    public void rateus_dialog(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.getBoolean("donotshowagain", false)) {
            new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle)
                    .setTitle("Dear User")
                    .setMessage("If you found this app useful, please take a moment to rate it in the Play Store. \n\n5 Stars Rating encourage other users to download it! \n\nWe appreciate it very much & will try to make this app better :)")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + context.getResources().getString(R.string.app_address)));
                            // FLAG_ACTIVITY_NEW_TASK lets the store page be started from any
                            // Context, including one that is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("donotshowagain",false);
                            editor.apply();

                        }})
                    .setNegativeButton("Don't Show Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            SharedPreferences.Editor editor = preferences.edit();
                            // apply writes to disk in the background but updates the in-memory
                            // value at once, so the next call reads true and skips the dialog.
                            editor.putBoolean("donotshowagain", true);
                            editor.apply();
                        }})
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }

    }
}
