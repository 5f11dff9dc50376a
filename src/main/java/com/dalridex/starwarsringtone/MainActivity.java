/*
 * Hosts the two sound lists as tabs, shows a banner, and manages a rewarded video that switches
 * full-screen ads off through the session's remove flag. onCreate clears that flag, starts loading
 * the video and, when a connection is reported, runs two background posts. Load_dev stores a
 * developer name used in store links. Load_ver fetches the published version, and its
 * onPostExecute compares that with the bundled one to show an update prompt. Both fragments call
 * back here to open the reward dialog, and onRewarded sets the flag the fragments check before
 * showing interstitials. The options menu connects rating, sharing, the store, privacy and the
 * reward dialog.
 */
package com.dalridex.starwarsringtone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener, Fragment_Noti_all.MyFragmentCallback, Fragment_Song_all.MyFragmentCallback2 {

    /**
     * Keys read from the server's JSON replies.
     */
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_DEV = "developer";
    private static final String TAG_VER = "version";
    private RewardedVideoAd mAd;
    private String APP_PNAME;
    /**
     * Armed by the first back press and cleared 2000 ms later. A second press inside that window
     * exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private SessionManager session;
    private SharedPreferences preferences;
    /**
     * Filled by Load_ver. After an IO or JSON error it keeps its initial empty string, which
     * onPostExecute then compares with current_ver.
     */
    public String app_version = "";
    /**
     * Appended to the store address by the menu item and the update dialog. It is empty until
     * Load_dev or the offline branch sets it.
     */
    public String dev_name = "";
    public String current_ver = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        APP_PNAME = getString(R.string.app_address);
        MobileAds.initialize(this, getString(R.string.ads_id_main));
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        current_ver = getString(R.string.app_current_ver);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        session = new SessionManager(getApplicationContext());
        // The remove flag is cleared every time the activity is created, so a reward earned
        // earlier does not carry over.
        session.setremove(false);
//////////////////////rewarded ads//////////////////
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
///////////////////////////////////////////////////
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // A static connection check in the isNetworkAvailable class, which is separate from this
        // activity's method of the same name.
        if (isNetworkAvailable.connection(getApplicationContext())) {

            // The task writes dev_name and the session itself.
            new Load_dev().execute();
            // The update check runs after it, on the same serial executor.
            new Load_ver().execute();
        } else {
            Toast.makeText(this, getString(R.string.internet), Toast.LENGTH_SHORT).show();
            // Offline, the bundled developer name is used and stored straight away.
            dev_name = getString(R.string.app_current_developer);
            session.setdev(dev_name);
        }
    }

    /**
     * Tab order is ringtones first, then notifications. getItem hands back these same instances.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Song_all(), getString(R.string.allringtones));
        adapter.addFragment(new Fragment_Noti_all(), getString(R.string.notification));
        viewPager.setAdapter(adapter);
    }

    /**
     * Only true opens the reward dialog; false is ignored.
     */
    public void sendDataToActivity(Boolean data) {
        if (data) {
            show_reward_dialog();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this, "Full Screen Ads Removed.", Toast.LENGTH_SHORT).show();
        session.setremove(true);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    private void loadRewardedVideoAd() {
        mAd.loadAd(this.getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
    }


    @Override
    public void onResume() {
        // The rewarded ad follows the activity's resume, pause and destroy.
        mAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void rewarddialog() {
        show_reward_dialog();
    }

    @Override
    public void rewarddialog2() {
        show_reward_dialog();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to leave", Toast.LENGTH_SHORT).show();
        rateusdialog rateus = new rateusdialog();
        rateus.rateus_dialog(this);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Resets the donotshowagain preference to false, then opens the rate dialog.
        if (id == R.id.action_settings) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("donotshowagain", false);
            editor.apply();
            rateusdialog rateus = new rateusdialog();
            rateus.rateus_dialog(this);
            return true;
        }
        if (id == R.id.action_settings2) {

            shareapp();
            return true;
        }
        if (id == R.id.action_settings3) {

            if (!isNetworkAvailable()) {
                Toast.makeText(getBaseContext(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The store link is the store address followed by dev_name. A missing handler
                    // app is reported with a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_address) + dev_name)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getBaseContext(), "No app can open the store.", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        if (id == R.id.action_settings4) {

            if (!isNetworkAvailable()) {
                Toast.makeText(getBaseContext(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        getString(R.string.privacy))));
            }
            return true;
        }

        if (id == R.id.action_settings5 || id == R.id.action_settings6) {
            show_reward_dialog();
            return true;
        }

        // Unknown ids are also reported as handled.
        return true;
    }

    /**
     * OK shows the video only when online and a video is loaded. Online with no loaded video, OK
     * does nothing.
     */
    private void show_reward_dialog() {
        new AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.removeads))
                .setMessage(getString(R.string.watchvideo))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isNetworkAvailable()) {
                            Toast.makeText(getBaseContext(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
                        } else if (mAd.isLoaded()) {
                            mAd.show();
                        }

                    }
                })
                .setNegativeButton(this.getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_info)
                .show();

    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Keeps fragments and titles in two lists, matched by index through addFragment.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The NEW_TASK flag lets the given context start the store page even when that context is not
     * an Activity.
     */
    public void Update_dialog(final Context context) {

        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle("Dear User")
                .setMessage("This app is no longer supported, a new version of this App is AVAILABLE now, please update.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isNetworkAvailable()) {
                            Toast.makeText(getBaseContext(), getString(R.string.internet), Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_address) + dev_name));
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }

                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * The URL is read when the task is constructed, on the calling thread, before doInBackground
     * runs.
     */
    private class Load_dev extends AsyncTask<Void, Void, Boolean> {
        String URL_dev = getString(R.string.URL_dev_name);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            PostJSON json = new PostJSON();
            // The request body carries only a password field.
            FormBody formBody = new FormBody.Builder().add("password", "API_PASSWORD_PLACEHOLDER").build();
            try {
                // A blocking post, allowed here because doInBackground runs off the main thread.
                String jsondev = json.postJSONRequest(URL_dev, formBody);
                JSONObject j_obj = new JSONObject(jsondev);
                int success = j_obj.getInt(TAG_SUCCESS);
                // Only success == 1 uses the server's name. Any other value, an IO or a JSON error
                // falls back to the bundled name.
                if (success == 1) {
                    dev_name = j_obj.getString(TAG_DEV);
                    session.setdev(dev_name);
                } else {
                    dev_name = getString(R.string.app_current_developer);
                    session.setdev(dev_name);
                    Log.d("Get spec Failure!", j_obj.getString(TAG_MESSAGE));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                System.out.println("OKHTTP POST JSON ERROR : " + ex);
                dev_name = getString(R.string.app_current_developer);
                session.setdev(dev_name);
            } catch (JSONException e) {
                e.printStackTrace();
                dev_name = getString(R.string.app_current_developer);
                session.setdev(dev_name);
            }
            // The result is always null, and onPostExecute does nothing with it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the password and the bundled app name, and reads back the version the server gives for
     * that app.
     */
    private class Load_ver extends AsyncTask<Void, Void, Boolean> {
        String URL_ver = getString(R.string.URL_app_ver);
        String app_name = getString(R.string.app_current_name);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            PostJSON json = new PostJSON();
            FormBody formBody = new FormBody.Builder()
                    .add("password", "API_PASSWORD_PLACEHOLDER")
                    .add("app", app_name)
                    .build();
            try {
                String jsondev = json.postJSONRequest(URL_ver, formBody);
                JSONObject j_obj = new JSONObject(jsondev);
                int success = j_obj.getInt(TAG_SUCCESS);
                // success 1 takes the server's version and any other value sets "1". An IO or JSON
                // error leaves app_version unchanged.
                if (success == 1) {
                    app_version = j_obj.getString(TAG_VER);
                } else {
                    app_version = "1";
                    Log.d("Get spec Failure!", j_obj.getString(TAG_MESSAGE));
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                System.out.println("OKHTTP POST JSON ERROR : " + ex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A plain string comparison: a current_ver of "5" against "6" opens the dialog, and so
            // does "5" against "5.0".
            if (!current_ver.equals(app_version)) {
                Update_dialog(MainActivity.this);
            }
        }
    }
    /**
     * Opens a share chooser with plain text built from the app name and the app address string.
     */
    public void shareapp() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String sAux = "I love this " + getString(R.string.app_name) + " App! Download Android App at this link: https://play.google.com/store/search?q=" + getString(R.string.app_address);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
}
