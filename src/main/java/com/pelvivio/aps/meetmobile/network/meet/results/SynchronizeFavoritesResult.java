/*
 * Represents the reply to a favorites synchronization: a boolean result plus an optional
 * SynchronizeFavoritesForDevice holder, whose Success marker has no fields. getAllObjects always
 * returns null, so this reply contributes nothing to storage.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

public class SynchronizeFavoritesResult extends BaseResults {
    /**
     * Empty marker type; whether it is present in the holder is the only information it gives.
     */
    public static class Success {}

    public static class SynchronizeFavoritesForDevice {
        private Success success;
        public SynchronizeFavoritesForDevice() {
        }
        public Success getSuccess() {
            return success;
        }
        public void setSuccess(Success successParam) {
            success = successParam;
        }
        
        public SynchronizeFavoritesForDevice(Success success) {
            this.success = success;
        }
    }

    /**
     * Returns null unconditionally, because this reply holds no storage objects.
     */
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        return null;
    }
    /**
     * Defaults to false, and the holder constructor leaves it at false. Only setResult changes it.
     */
    private boolean result;
    private SynchronizeFavoritesForDevice synchronizeFavoritesForDevice;
    public boolean getResult() {
        return result;
    }
    public SynchronizeFavoritesForDevice getSynchronizeFavoritesForDevice() {
        return synchronizeFavoritesForDevice;
    }
    public void setResult(boolean result) {
        
        this.result = result;
    }
    public void setSynchronizeFavoritesForDevice(SynchronizeFavoritesForDevice synchronizeFavoritesForDeviceParam) {
        synchronizeFavoritesForDevice = synchronizeFavoritesForDeviceParam;
    }
    
    public SynchronizeFavoritesResult(SynchronizeFavoritesForDevice synchronizeFavoritesForDevice) {
        this.synchronizeFavoritesForDevice = synchronizeFavoritesForDevice;
    }
    
    public SynchronizeFavoritesResult() {
        super();
    }
}
