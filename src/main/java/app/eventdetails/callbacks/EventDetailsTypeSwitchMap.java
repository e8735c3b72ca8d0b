/*
 * Lookup table from EventDetailsType ordinal to a small case number, filled once in the static
 * initializer when the class loads. The seven listed constants get 1 to 7, and any other constant
 * keeps 0.
 */
package app.eventdetails.callbacks;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;

// Maps EventDetailsType ordinals to switch case labels
public abstract class EventDetailsTypeSwitchMap {
    /**
     * Sized from values().length, so every ordinal has a slot, and unmapped slots stay 0.
     */
    public static final int[] $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType = new int[EventDetailsType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError only for that entry. That slot stays 0 and the others are still filled.
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_PREPARE_ROUND_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_HEAT_SHEET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_PSYCH_SHEET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_IN_PROGRESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_RESULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_PREPARE_HEAT_ENTRY_DATA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$eventdetails$data$EventDetailsType[EventDetailsType.VIEW_TYPE_STANDARDS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
