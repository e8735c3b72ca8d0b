/*
 * Pairs a round built from the current cursor row with the heat id from that row's h_id column.
 * Both are fixed at construction.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;

import com.pelvivio.aps.meetmobile.data.Round;

public class RoundForHeat {


    private Round round;
    private long heatId;

    public RoundForHeat(Cursor c) {
        round = new Round(c);
        heatId = c.getLong(c.getColumnIndex("h_id"));
    }

    public long getHeatId() {
        return heatId;
    }

    public Round getRound() {
        return round;
    }

}
