/*
 * Holds a category's id, event id and name, copied from a Category or set to zero ids and an empty
 * name by the no-argument constructor.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Category;

public final class CategoryRecord {
    public final Long categoryId;
    public final Long eventId;
    public final String name;

    public CategoryRecord() {
        this.categoryId = 0L;
        this.eventId = 0L;
        this.name = "";
    }

    public CategoryRecord(Category category) {
        this.categoryId = category.getId();
        this.eventId = category.getEventId();
        this.name = category.getName();
    }
}
