/*
 * Reads and writes a private preferences file named "RING", with one setter and one getter per
 * key. Each setter commits synchronously before returning. Getters return an empty string, or
 * false for the remove flag, when a key was never written. Every instance opens the same file,
 * which is how the remove flag set by MainActivity reaches the fragments and how the developer
 * name stored by the background task can be read elsewhere.
 */
package com.dalridex.starwarsringtone;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "RING";

    // All Shared Preferences Keys
    private static final String KEY_FAV = "favorite";

    private static final String KEY_RATE = "rateus";

    private static final String KEY_REMOVED = "remove";

    private static final String KEY_DEV = "devname";


    private static String TAG = SessionManager.class.getSimpleName();

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created per instance and reused by every setter.
        editor = pref.edit();
    }

    public void setfave(String faves){
        editor.putString(KEY_FAV, faves);
        editor.commit();
    }
    public String getfav(){
        return pref.getString(KEY_FAV,"");
    }

    public void rateusoff(String rateus){
        editor.putString(KEY_RATE, rateus);
        editor.commit();
    }
    public String getrateus(){
        return pref.getString(KEY_RATE,"");
    }

    public void setremove(Boolean removed){
        editor.putBoolean(KEY_REMOVED, removed);
        editor.commit();
    }
    public Boolean getremove(){
        return pref.getBoolean(KEY_REMOVED,false);
    }
    public void setdev(String dev){
        editor.putString(KEY_DEV, dev);
        editor.commit();
    }
    public String getdev(){
        return pref.getString(KEY_DEV,"");
    }

}
