// Stand-in for Firebase Performance's transport (Firebase is not available here): metrics are kept in memory.
package com.google.firebase.perf.transport;

public class TransportManager {
    /** The metrics logged, with the process state they were logged in; nothing is uploaded here. */
    public final java.util.List<Object[]> logged = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public static void f(TransportManager manager, com.google.firebase.perf.v1.GaugeMetric metric, com.google.firebase.perf.v1.ApplicationProcessState state) {
        manager.logged.add(new Object[]{metric, state});
    }

    public static void c(TransportManager manager, com.google.firebase.perf.v1.TraceMetric metric, com.google.firebase.perf.v1.ApplicationProcessState state) {
        manager.logged.add(new Object[]{metric, state});
    }

    public static void d(TransportManager manager, com.google.firebase.perf.v1.NetworkRequestMetric metric, com.google.firebase.perf.v1.ApplicationProcessState state) {
        manager.logged.add(new Object[]{metric, state});
    }
}
