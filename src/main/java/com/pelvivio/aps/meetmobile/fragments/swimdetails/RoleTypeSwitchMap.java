/*
 * Maps each RoleType ordinal to a switch case number: COACH to 1 and SWIMMER to 2, with every
 * other role left at 0.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.passport.data.RoleType;

public abstract class RoleTypeSwitchMap {
    public static final int[] $SwitchMap$com$active$aps$meetmobile$passport$data$RoleType = new int[RoleType.values().length];

    static {
        // Each assignment has its own try, so a role missing from the enum at run time leaves only
        // its slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$active$aps$meetmobile$passport$data$RoleType[RoleType.COACH.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$active$aps$meetmobile$passport$data$RoleType[RoleType.SWIMMER.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
    }
}
