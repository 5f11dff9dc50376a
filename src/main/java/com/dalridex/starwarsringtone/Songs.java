/*
 * Holds raw resource ids and returns the one for a list position.
 */
package com.dalridex.starwarsringtone;

public class Songs {
    private final int[] songid;

    public Songs(int[] songid) {
        this.songid = songid;
    }
    /**
     * A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public int getSongid(int pos){
        return songid[pos];
    }
}
