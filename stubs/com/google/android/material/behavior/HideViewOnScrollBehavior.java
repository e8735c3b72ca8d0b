// Stand-in for Material's HideViewOnScrollBehavior, which the material version this build links
// (1.2.1, the newest that Debian's aapt can link) lacks: the two fields that
// ViewAttachStateListener kind 2 clears when its view detaches.
package com.google.android.material.behavior;

import android.view.accessibility.AccessibilityManager;

public class HideViewOnScrollBehavior {
    public AccessibilityManager d;
    public j9.a_2 e;
}
