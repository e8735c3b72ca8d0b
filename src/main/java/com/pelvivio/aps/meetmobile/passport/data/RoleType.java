/*
 * Fixed set of user roles, each pairing the wire string used in profile role arrays with a string
 * resource id for its display label; fromValue maps a wire string back to its constant.
 */
package com.pelvivio.aps.meetmobile.passport.data;

import com.pelvivio.aps.meetmobile.R;

public enum RoleType {

    SWIMMER("SWIMMER", R.string.role_swimmer),
    COACH("COACH", R.string.role_coach),
    PARENT("PARENT", R.string.role_parent),
    FAN("FAN", R.string.role_fan),
    ADMIN("ADMIN", R.string.role_admin),
    OTHER("OTHER", R.string.role_other);

    private final String value;
    private final int description;

    RoleType(String value, int description) {
        this.value = value;
        this.description = description;
    }

    public int getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive linear match on the wire value; returns null for unknown strings and
     * for null, since equals(null) is false.
     */
    public static RoleType fromValue(String value) {
        for (RoleType at : values()) {
            if (at.getValue().equals(value)) {
                return at;
            }
        }

        return null;
    }
}
