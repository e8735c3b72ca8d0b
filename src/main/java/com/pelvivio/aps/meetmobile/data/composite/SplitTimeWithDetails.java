/*
 * Holds one split time together with the swimmer's first and last name, built either from a cursor
 * row or by hand, and can sum a group of splits into one formatted time. Anonymous names are
 * masked by the same rule as the heat entry rows: getSwimmerFirstName hides the numbered name,
 * while getRealSwimmerFirstName returns it as stored.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.SplitTime;

import valneria.SplitTimeContract;

import app.format.TimeFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class SplitTimeWithDetails {
    private static final String TAG = "SplitTimeWithDetails";

    private SplitTime splitTime;
    private String swimmerFirstName;
    private String swimmerLastName;

    /**
     * Hand-built split at distance 0 with the given time string and names.
     */
    public SplitTimeWithDetails(String firstName, String lastName, String time) {
        splitTime = new SplitTime();
        splitTime.setDistance(0);
        splitTime.setTime(time);
        swimmerFirstName  = firstName;
        swimmerLastName = lastName;

    }

    /**
     * Placeholder split at distance 0 with time "00.0" and empty names.
     */
    public SplitTimeWithDetails() {
        splitTime = new SplitTime();
        splitTime.setDistance(0);
        splitTime.setTime("00.0");
        swimmerFirstName  = "";
        swimmerLastName = "";

    }

    public SplitTimeWithDetails(Cursor c) {
        splitTime = new SplitTime(c);
        swimmerFirstName  = c.getString(c.getColumnIndex("swimmerFirstName"));
        swimmerLastName = c.getString(c.getColumnIndex("swimmerLastName"));
    }

    private boolean isAnonymousSwimmer() {
        return TextUtils.equals(swimmerLastName, "Anonymous") && !TextUtils.isEmpty(swimmerFirstName) && swimmerFirstName.startsWith("Anonymous");
    }

    /**
     * Adds the parsed seconds of every split in list order, counting unparseable times as zero.
     * For example, splits parsing to 30.1 and 31.2 seconds sum to 61.3 before formatting, and an
     * empty list formats zero.
     */
    public static String sumSplitTimesForGroup(ArrayList<SplitTimeWithDetails> swg) {
        Iterator it = swg.iterator();
        double curSeconds = 0;
        while (it.hasNext()) {
            String curTime = ((SplitTimeWithDetails)it.next()).getSplitTime().getTime();
            double curValue = TimeFormatter.parseTimeSeconds(curTime);
            // 999999.0 marks a time that could not be parsed
            curValue = curValue == 999999.0 ? 0 : curValue;
            curSeconds += curValue;
        }

        return TimeFormatter.formatSeconds(curSeconds);
    }

    public Uri getContentUri() {
        return SplitTimeContract.CONTENT_URI;
    }

    public String getRealSwimmerFirstName() { return swimmerFirstName; }

    public SplitTime getSplitTime() {
        return splitTime;
    }

    public String getSwimmerFirstName() {
        return isAnonymousSwimmer() ? "Anonymous" : swimmerFirstName;
    }

    public String getSwimmerLastName() {
        return swimmerLastName;
    }


}
