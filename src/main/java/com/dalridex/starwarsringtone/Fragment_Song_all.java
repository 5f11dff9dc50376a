package com.dalridex.starwarsringtone;

import android.content.Context;

/**
 * List of ringtones: the notification list's behaviour over the ringtones. Row N shows entry N of
 * songs_name_array and plays entry N of the array in loadsongs, so both lists must stay in the
 * same order.
 */
public class Fragment_Song_all extends Fragment_Noti_all {

    private MyFragmentCallback2 callback2;

    public interface MyFragmentCallback2 {
        public void rewarddialog2();
    }

    public Fragment_Song_all() {
        listLayout = R.layout.fragment_song_list;
        namesArray = R.array.songs_name_array;
        settingType = 1;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement both callbacks, or attaching throws
        // ClassCastException.
        callback2 = (MyFragmentCallback2) context;
        super.onAttach(context);
    }

    @Override
    void offerReward() {
        callback2.rewarddialog2();
    }

    @Override
    public void loadsongs() {

        // The order here is the row order. Position N in the list plays the Nth resource.
        songlist = new Songs(new int[]{
                R.raw.ring1,
                R.raw.ring2,
                R.raw.ring3,
                R.raw.ring4,
                R.raw.ring5});
    }
}
