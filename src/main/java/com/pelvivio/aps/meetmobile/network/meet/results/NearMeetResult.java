/*
 * A Result of MeetEntity items; getAllObjects forwards the inherited results field to
 * concatenateObjects, or returns null when that field is null.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.network.meet.pojo.MeetEntity;

import java.util.ArrayList;

public class NearMeetResult extends Result<MeetEntity> {
  @Override
  public ArrayList<BaseObject> getAllObjects() {
    if(results == null){
      return null;
    }
    return concatenateObjects(results);
  }
}
