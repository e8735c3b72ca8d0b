/*
 * View types for the event-details screen, each tied to a fixed integer from 0 to 6 that can be
 * mapped back to its constant.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.data;

import text.StringUtils;

public enum EventDetailsType {

    VIEW_TYPE_PREPARE_ROUND_DATA(0),
    VIEW_TYPE_PREPARE_HEAT_ENTRY_DATA(1),
    VIEW_TYPE_HEAT_SHEET(2),
    VIEW_TYPE_RESULT(3),
    VIEW_TYPE_IN_PROGRESS(4),
    VIEW_TYPE_PSYCH_SHEET(5),
    VIEW_TYPE_STANDARDS(6);

    private final int value;

    EventDetailsType(int value) {
        this.value = value;
    }

    /**
     * Scans all seven constants in turn. A value with no match throws IllegalArgumentException:
     * for example, 3 gives VIEW_TYPE_RESULT and 7 throws.
     */
    public static EventDetailsType fromTypeValue(int typeValue) {
        for (EventDetailsType type : EventDetailsType.values()) {
            if (type.value == typeValue) {
                return type;
            }
        }
        throw new IllegalArgumentException(StringUtils.concat(typeValue, "Invalid type value: "));
    }

    public int getTypeValue() {
        return value;
    }
}
