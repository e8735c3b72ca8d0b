/*
 * Maps the badge strings of feedback records to constants, and any unknown value becomes
 * UNDEFINED.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

public enum Badge {

    GOAL_ACHIEVED("ACHIEVED"),
    STEP_TO_GOAL("STEPTOGOAL"),
    LEARNING_EXPERIENCE("LEARNINGEXPERIENCE"),
    UNDEFINED(null);

    private final String value;

    Badge(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive, so "achieved" or null both yield UNDEFINED. UNDEFINED
     * itself never matches, because its value is null.
     */
    public static Badge fromValue(String value) {
        if (value != null) {
            for (Badge type : values()) {
                if (value.equals(type.getValue())) {
                    return type;
                }
            }
        }
        return UNDEFINED;
    }

    public String getValue() {
        return value;
    }
}
