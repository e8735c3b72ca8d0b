// Stand-in for Firebase Performance's gauge record (Firebase is not available here).
package com.google.firebase.perf.v1;

public final class GaugeMetric {
}
