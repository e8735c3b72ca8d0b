/*
 * Two no-argument callbacks, onRetry and onUpdate, for the swim details screen to implement.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

public interface SwimDetailsActions2 {
    void onRetry();

    void onUpdate();
}
