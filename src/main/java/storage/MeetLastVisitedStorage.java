package storage;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.LinkedList;

/**
 * The meets visited last, most recent first, kept in the default preferences as a comma list under
 * "pref_last_visited_meets" (MeetProgramFragment writes it).
 */
public final class MeetLastVisitedStorage {

    private MeetLastVisitedStorage() {
    }

    /** The stored ids, most recent first; empty when none were stored. Unreadable entries are skipped. */
    public static LinkedList<Long> getLastVisitedMeetIds(Context context) {
        LinkedList<Long> ids = new LinkedList<>();
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_last_visited_meets", "");
        if (TextUtils.isEmpty(stored)) {
            return ids;
        }
        for (String part : stored.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return ids;
    }
}
