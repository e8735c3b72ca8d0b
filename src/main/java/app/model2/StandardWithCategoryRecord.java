/*
 * Joins a StandardRecord with its category's name. It is built either from a separate standard and
 * CategoryRecord or from a StandardWithCategory composite.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.composite.StandardWithCategory;

public final class StandardWithCategoryRecord {
    public final StandardRecord standard;
    public final String categoryName;

    public StandardWithCategoryRecord(StandardRecord standardRecord, CategoryRecord categoryRecord) {
        this.standard = standardRecord;
        // Throws NullPointerException when the category has no event id, so this constructor
        // accepts only categories tied to an event.
        categoryRecord.eventId.getClass();
        this.categoryName = categoryRecord.name;
    }

    public StandardWithCategoryRecord(StandardWithCategory standardWithCategory) {
        this.standard = new StandardRecord(standardWithCategory.getStandard());
        standardWithCategory.getEventId();
        this.categoryName = standardWithCategory.getCategoryName();
    }
}
