package com.google.android.material.datepicker;

/** UTC dates of the date picker. */
public final class a0_2 {
    private a0_2() {
    }

    /** Today at midnight, in UTC. */
    public static java.util.Calendar d() {
        java.util.Calendar today = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        return today;
    }
}
