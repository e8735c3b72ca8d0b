/*
 * Relay subtype that reads the cursor exactly as its parent does and adds nothing.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;

public class HeatEntryWithDetailsRelay extends HeatEntryWithDetails {

    public HeatEntryWithDetailsRelay(Cursor c) {
        super(c);

    }

}
