// Stand-in for Firebase Performance's trace record (Firebase is not available here).
package com.google.firebase.perf.v1;

public final class TraceMetric {
    public final String name;
    public final long durationUs;

    TraceMetric(String name, long durationUs) {
        this.name = name;
        this.durationUs = durationUs;
    }

    public static final class Builder {
        public String name;
        public long durationUs;

        public TraceMetric build() {
            return new TraceMetric(name, durationUs);
        }
    }
}
