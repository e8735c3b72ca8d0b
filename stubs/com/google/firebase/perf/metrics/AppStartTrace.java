// Stand-in for Firebase Performance's app-start trace (Firebase is not available here): the traces are kept in memory.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public final java.util.List<com.google.firebase.perf.v1.TraceMetric> traces = new java.util.ArrayList<>();

    /** Records the app-start trace. */
    public static void c(AppStartTrace trace, com.google.firebase.perf.v1.TraceMetric.Builder builder) {
        trace.traces.add(builder.build());
    }
}
