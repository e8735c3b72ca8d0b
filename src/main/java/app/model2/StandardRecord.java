/*
 * Copies a Standard's category id, sequence, name, type and time into final fields; the time is
 * kept as a String.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Standard;

public final class StandardRecord {
    public final Long categoryId;
    public final String name;
    public final Integer sequence;
    public final String time;
    public final String type;

    public StandardRecord(Standard standard) {
        this.categoryId = standard.getCategoryId();
        this.sequence = standard.getSequence();
        this.name = standard.getName();
        this.type = standard.getType();
        this.time = standard.getTime();
    }
}
