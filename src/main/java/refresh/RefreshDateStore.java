package refresh;

import android.content.Context;
import android.database.Cursor;

import app.valneria.CacheTableFifteen;

import java.util.Date;

/**
 * When a sync action last stored an object: SyncManager keeps one Updates row per object id and
 * action name.
 */
public final class RefreshDateStore {

    private RefreshDateStore() {
    }

    /** The time the action last synced the object, or null when it never did. */
    public static Date getRefreshDate(Context context, String actionName, Long objectId) {
        try (Cursor cursor = context.getContentResolver().query(CacheTableFifteen.CONTENT_URI, new String[]{"refreshDate"},
                "objectId = ? AND type = ?", new String[]{String.valueOf(objectId), actionName}, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return new Date(cursor.getLong(0));
            }
        }
        return null;
    }
}
