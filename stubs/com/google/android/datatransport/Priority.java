// Stand-in for Firebase datatransport's Priority (transport-api is not served here): the order
// in which stored events of one transport are sent.
package com.google.android.datatransport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
