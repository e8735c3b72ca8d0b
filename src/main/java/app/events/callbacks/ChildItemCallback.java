/*
 * Single-method callback that receives one ChildItem, usable as a lambda target.
 */
package app.events.callbacks;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;

public interface ChildItemCallback {
    void accept(ChildItem item);
}
