/*
 * Rebuilds a SyncServiceCommand.Action from a parcel by reading name, objectId, parameters and
 * extraObject in the same order Action.writeToParcel writes them. primaryFlag and secondaryFlag
 * are not in the parcel, so they come back false.
 */
package com.pelvivio.aps.meetmobile.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.Map;

public final class ActionCreator implements Parcelable.Creator<SyncServiceCommand.Action> {
    @Override
    public final SyncServiceCommand.Action createFromParcel(Parcel in) {
        SyncServiceCommand.Action action = new SyncServiceCommand.Action();
        action.name = in.readString();
        action.objectId = (Long) in.readValue(Long.class.getClassLoader());
        // Fills the HashMap that the no-argument Action constructor created rather than replacing
        // it.
        in.readMap(action.parameters, Map.class.getClassLoader());
        action.extraObject = (BaseObject) in.readParcelable(BaseObject.class.getClassLoader());
        return action;
    }

    @Override
    public final SyncServiceCommand.Action[] newArray(int size) {
        return new SyncServiceCommand.Action[size];
    }
}
