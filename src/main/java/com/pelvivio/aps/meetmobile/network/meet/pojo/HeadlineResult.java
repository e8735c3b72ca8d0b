/*
 * Wraps a headline API response. getAllObjects returns null when results is null; otherwise it
 * returns what the inherited concatenateObjects gathers from those results.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.network.Result;

import java.util.ArrayList;

public class HeadlineResult extends Result<HeadlineEntity> {
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        if(results == null) {
            return null;
        }

        return concatenateObjects(results);
    }
}
