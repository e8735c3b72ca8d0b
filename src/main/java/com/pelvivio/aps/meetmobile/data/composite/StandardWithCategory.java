/*
 * Pairs a standard built from the current cursor row with that row's category id and name. It
 * defines value equality over all three fields so instances can be compared or used as hash keys.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;

import com.pelvivio.aps.meetmobile.data.Standard;

public class StandardWithCategory {


    private Standard standard;
    private long eventId;
    private String categoryName;

    public StandardWithCategory(Cursor c) {
        standard = new Standard(c);
        // The field named eventId is filled from the c_id column, the same column the heat entry
        // rows read as the category id.
        eventId = c.getLong(c.getColumnIndex("c_id"));
        categoryName = c.getString(c.getColumnIndex("c_name"));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a base instance.
        if (getClass() != obj.getClass())
            return false;
        StandardWithCategory other = (StandardWithCategory) obj;
        if (categoryName == null) {
            if (other.categoryName != null)
                return false;
        } else if (!categoryName.equals(other.categoryName))
            return false;
        if (eventId != other.eventId)
            return false;
        // Delegates to Standard's own equals, so this check is only as strict as that method.
        if (standard == null) {
            if (other.standard != null)
                return false;
        } else if (!standard.equals(other.standard))
            return false;
        return true;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getEventId() {
        return eventId;
    }

    public Standard getStandard() {
        return standard;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((categoryName == null) ? 0 : categoryName.hashCode());
        // Folds the 64-bit id into an int by XOR of its high and low halves. It hashes the same
        // three fields equals compares, so equal objects get equal hashes.
        result = prime * result + (int) (eventId ^ (eventId >>> 32));
        result = prime * result + ((standard == null) ? 0 : standard.hashCode());
        return result;
    }
}
