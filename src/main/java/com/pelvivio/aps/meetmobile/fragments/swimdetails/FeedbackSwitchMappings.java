/*
 * Holds two lookup tables, each indexed by an enum constant's ordinal, that turn ConnectionStatus
 * and FeedbackVisibility values into small case numbers for switch statements. A switch on
 * table[value.ordinal()] reaches case 1 for ACTIVE and case 2 for PENDING. For visibility it
 * reaches cases 1 to 4 for HIDDEN, CREATE_CONNECTION, ADD_FEEDBACK and VIEW_FEEDBACK. Any other
 * constant reads 0 and falls to the default branch.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;

public abstract class FeedbackSwitchMappings {
    public static final int[] $SwitchMap$com$active$aps$meetmobile$feedback$domain$model$ConnectionStatus = new int[ConnectionStatus.values().length];
    public static final int[] $SwitchMap$com$active$aps$meetmobile$fragments$swimdetails$SwimDetailsViewModel$FeedbackVisibility;

    static {
        // Each entry is filled in its own try block, so a NoSuchFieldError for one constant leaves
        // only that slot at 0 and the rest of the table still loads.
        try {
            $SwitchMap$com$active$aps$meetmobile$feedback$domain$model$ConnectionStatus[ConnectionStatus.ACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$feedback$domain$model$ConnectionStatus[ConnectionStatus.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$active$aps$meetmobile$fragments$swimdetails$SwimDetailsViewModel$FeedbackVisibility = new int[SwimDetailsViewModel.FeedbackVisibility.values().length];
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$swimdetails$SwimDetailsViewModel$FeedbackVisibility[SwimDetailsViewModel.FeedbackVisibility.HIDDEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$swimdetails$SwimDetailsViewModel$FeedbackVisibility[SwimDetailsViewModel.FeedbackVisibility.CREATE_CONNECTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$swimdetails$SwimDetailsViewModel$FeedbackVisibility[SwimDetailsViewModel.FeedbackVisibility.ADD_FEEDBACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$active$aps$meetmobile$fragments$swimdetails$SwimDetailsViewModel$FeedbackVisibility[SwimDetailsViewModel.FeedbackVisibility.VIEW_FEEDBACK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
