package com.pelvivio.aps.meetmobile.network.notification.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

/**
 * Results of registering the device for push messages.
 */
public class RegisterResults extends BaseResults {

  /**
   * Returns null, not an empty list; callers must handle null.
   */
  @Override
  public ArrayList<BaseObject> getAllObjects() {
    return null;
  }
}
