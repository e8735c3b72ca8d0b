/*
 * Maps connection status strings to one of two constants, and PENDING is the fallback.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

public enum ConnectionStatus {

    /*
    * Enum class for connection status.
    * */

    ACTIVE("ACTIVE"),

    PENDING("PENDING");

    private final String value;

    ConnectionStatus(String value) {
        this.value = value;
    }

    /**
     * Any string other than exactly "ACTIVE" or "PENDING", including null and lower-case text,
     * returns PENDING. So an unknown value is treated as pending and no error is raised.
     */
    public static ConnectionStatus fromValue(String value) {
        if (value != null) {
            for (ConnectionStatus type : values()) {
                if (value.equals(type.getValue())) {
                    return type;
                }
            }
        }
        return PENDING;
    }

    public String getValue() {
        return value;
    }
}
