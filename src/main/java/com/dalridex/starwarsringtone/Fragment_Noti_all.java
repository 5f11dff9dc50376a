/*
 * Lists notification sounds, each row with a play/pause button and a set-as button, and shows
 * interstitial ads between plays. onCreateView reads the names array, builds one id/name map per
 * entry, hands them to MyAdapter, fills the resource table through loadsongs, then creates and
 * loads the interstitial. One MediaPlayer is shared by every row: clickplay says whether it is
 * live, and the adapter's buttonState array decides which icon each row draws. Every sixth tap
 * that finds nothing playing plays no sound and shows the ad instead, unless the session's remove
 * flag is set. When the ad is closed after the 24th such tap, the host activity is asked through
 * MyFragmentCallback to offer the reward dialog.
 */
package com.dalridex.starwarsringtone;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Noti_all extends ListFragment {

    /**
     * Maps a row position to its raw resource id, so row i plays the i-th entry loadsongs gives.
     * The table needs at least as many entries as the names array has rows.
     */
    Songs songlist;
    /**
     * The player for the whole list. It is only valid while clickplay is true, because both a stop
     * tap and completion release it.
     */
    private MediaPlayer mp;
    /**
     * Counts the play taps that found nothing playing and is never reset. The ad check therefore
     * fires at 6, 12, 18 and so on, and the reward check matches 24 only once per fragment
     * instance.
     */
    private int mlvl = 0;
    private String[] songnames;
    /**
     * True from start() until a stop tap or completion. Until the first play it is false, so
     * onDestroy never touches a player that was never created.
     */
    private boolean clickplay = false;
    /**
     * The number of names. It sets both the row count and the size of the adapter's buttonState
     * array.
     */
    private int song_no = 0;
    private ArrayList<HashMap<String, String>> allsongList;
    /**
     * Set in onAttach by casting the host context, so the host activity has to implement
     * MyFragmentCallback.
     */
    private MyFragmentCallback callback;
    private InterstitialAd mInterstitialAd;
    private static final String TAG_NAME = "name";
    private static final String TAG_ID = "id";
    private SessionManager session;
    /**
     * The list's layout, its names and the type that the set-as button sends; Fragment_Song_all
     * sets its own.
     */
    int listLayout = R.layout.fragment_song_list2;
    int namesArray = R.array.notifications_name_array;
    int settingType = 2;

    /**
     * Implemented by the host activity. It is called only when the interstitial closes at the 24th
     * counted tap and ads are not removed.
     */
    public interface MyFragmentCallback {
        public void rewarddialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A sound that is still playing stops with the fragment.
        if (clickplay) {
            // The field is released only when clickplay is true, since after a stop or completion
            // the player has already been released.
            mp.release();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(listLayout, container, false);
        songnames = getResources().getStringArray(namesArray);
        song_no = songnames.length;
        // A fresh list on every view creation keeps updateListView, which only appends, from
        // doubling the rows when the view is rebuilt.
        allsongList = new ArrayList<>();
        session = new SessionManager(getContext());
        // The rows can be bound before loadsongs runs, because the song table and the ad are only
        // read when a button is tapped.
        updateListView();
        loadsongs();
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        return v;
    }

    /**
     * Adds one map per name, with the position as its id string: the third name, for example, gets
     * id "2". It then installs the adapter.
     */
    public void updateListView() {

        for (int counter = 0; counter < song_no; counter++) {
            String s_id = Integer.toString(counter);
            String s_name = songnames[counter];

            HashMap<String, String> data = new HashMap<>();
            data.put(TAG_ID, s_id);
            data.put(TAG_NAME, s_name);
            allsongList.add(data);
        }
        updateList();
    }

    /**
     * Only TAG_NAME has a target view, R.id.song_name. The id stays in each map so the set-as
     * button can read it back through getItem.
     */
    private void updateList() {
        ListAdapter adapter = new MyAdapter(getActivity(),
                allsongList,
                R.layout.single_list,
                new String[] {
                        TAG_NAME,
                        TAG_ID
                },
                new int[]
                        {
                                R.id.song_name
                        });

        // updating listview
        setListAdapter(adapter);
    }

    public void loadsongs() {

        // The order here is the play order by row position: position 0 plays ca1 and position 1
        // plays ca6. Reordering it changes which sound every row plays.
        songlist = new Songs(new int[]{
                R.raw.ca1,
                R.raw.ca6,
                R.raw.ca2,
                R.raw.ca3,
                R.raw.ca4,
                R.raw.ca5,
                R.raw.c1,
                R.raw.c2,
                R.raw.c3,
                R.raw.c4,
                R.raw.c5,
                R.raw.c6,
                R.raw.c7,
                R.raw.c8,
                R.raw.c9,
                R.raw.c10,
                R.raw.c11,
                R.raw.c12,
                R.raw.c13,
                R.raw.m1,
                R.raw.m2,
                R.raw.m3,
                R.raw.m4,
                R.raw.m5,
                R.raw.m6,
                R.raw.m7,
                R.raw.m8,
                R.raw.m9,
                R.raw.n0,
                R.raw.n1,
                R.raw.n2,
                R.raw.n3,
                R.raw.n4,
                R.raw.n5,
                R.raw.n6});
    }

    /**
     * Only the close event does anything. Load results and failures are ignored, so a failed load
     * simply leaves isLoaded false.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Ads are shown at counted taps 6, 12, 18 and 24. Closing the fourth one, with
                // mlvl at 24, is the only case that offers the reward, and only while the remove
                // flag is unset.
                if (mlvl == 24 && !session.getremove()) {
                    offerReward();
                }
            }
        });
        return interstitialAd;
    }

    void offerReward() {
        callback.rewarddialog();
    }

    private void showInterstitial() {
        // Does nothing when the ad is missing or not yet loaded.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host activity does not implement the callback.
        callback = (MyFragmentCallback) context;
        super.onAttach(context);
    }

    /**
     * Reloads the same InterstitialAd object. It is called at creation and again after a stop or a
     * completion whenever no ad is loaded.
     */
    private void loadInterstitial() {
        AdRequest interstitialRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    private class MyAdapter extends SimpleAdapter {

        /**
         * The row that last started playing. A stop tap on any row uses it to put that row's icon
         * back to play.
         */
        int prevplaypostion = 0;
        /**
         * One flag per row, sized from song_no when the adapter is built: true draws the pause
         * icon, false the play icon.
         */
        boolean[] buttonState = new boolean[song_no];
        /**
         * Overwritten each time a row is bound. The icon code at the end of setClickAdapter uses
         * the button just found for that row.
         */
        Button playbtn;

        private MyAdapter(Context context, List<? extends Map<String, ?>> data, int layout, String[] from, int[] to) {
            super(context, data, layout, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Listeners are set again on every bind because list views are recycled and can come
            // back showing a different position.
            View view = super.getView(position, convertView, parent);
            setClickAdapter(view, position);
            return view;
        }

        private void setClickAdapter(View view, final int position) {

            playbtn = view.findViewById(R.id.playbtn);
            playbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int songid = songlist.getSongid(position);
                    try {
                        // A tap on any row while a sound is playing only stops it and does not
                        // start the tapped row. Both the previous row and the tapped row are reset
                        // to the play icon.
                        if (clickplay) {

                            if (!mInterstitialAd.isLoaded()) {
                                loadInterstitial();
                            }
                            buttonState[prevplaypostion] = false;
                            buttonState[position] = false;
                            mp.stop();
                            mp.release();
                            clickplay = false;
                            notifyDataSetChanged();
                        } else {
                            mlvl = mlvl + 1;
                            // Example: counted taps 1 to 5 play, tap 6 plays nothing and shows the
                            // ad if one is loaded, and tap 7 plays again.
                            if ((mlvl % 6) == 0 && !session.getremove()) {
                                if (mInterstitialAd.isLoaded()) {
                                    showInterstitial();
                                }
                            } else {
                                prevplaypostion = position;
                                buttonState[position] = true;
                                mp = MediaPlayer.create(getContext(), songid);
                                // Completion frees the player and clears the row's state in the
                                // same way a stop tap does. Here the parameter mp hides the field.
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                        buttonState[position] = false;
                                        clickplay = false;
                                        notifyDataSetChanged();
                                        if (!mInterstitialAd.isLoaded()) {
                                            loadInterstitial();
                                        }
                                    }
                                });
                                mp.start();
                                clickplay = true;
                                // Redraws the rows so that each one picks its icon from
                                // buttonState.
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // An error while creating or starting the player is printed and the tap is
                        // otherwise dropped.
                        e.printStackTrace();
                    }
                }
            });

            Button dialogbtn = view.findViewById(R.id.setasbtn);
            dialogbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row map built in updateListView. Its "id" is the position as a string.
                    Map<String, Object> map = (Map<String, Object>) getItem(position);
                    String mid = (String) map.get("id");

                    // dialog_setting receives the row's id string, its int position and
                    // settingType.
                    Intent settings = new Intent(getContext(), dialog_setting.class);
                    settings.putExtra("id", mid);
                    settings.putExtra("pos", position);
                    settings.putExtra("type", settingType);
                    startActivity(settings);
                }
            });

            if (!buttonState[position]) {
                playbtn.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_icons8_play_96));
            } else if (buttonState[position]) {
                playbtn.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_icons8_pause_96));
            }


        }
    }

    /**
     * Activity results are received and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
