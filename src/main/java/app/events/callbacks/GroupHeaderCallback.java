/*
 * Single-method callback that receives one GroupHeader, usable as a lambda target.
 */
package app.events.callbacks;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;

public interface GroupHeaderCallback {
    void accept(GroupHeader header);
}
