// Stand-in for Firebase Performance's network request record (Firebase is not available here).
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
}
