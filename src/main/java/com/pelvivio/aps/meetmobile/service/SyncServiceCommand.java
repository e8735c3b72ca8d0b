/*
 * Parcelable batch of sync Actions that is sent to SyncJobService. Each static factory wraps a
 * single Action: a meet lookup by id, a nearby-meet query, or an insert-or-update carrying a Meet.
 * execute checks its inputs, puts the status receiver and the command into an intent, and enqueues
 * that intent as job work. Each Action parcels its name, id, parameter map and extra object, and
 * ActionCreator rebuilds it.
 */
package com.pelvivio.aps.meetmobile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncServiceCommand implements Parcelable {

    /**
     * A raw list; writeToParcel writes each element with its own writeToParcel, so every element
     * must be Parcelable.
     */
    public final ArrayList actions = new ArrayList();

    public SyncServiceCommand() {
    }

    public SyncServiceCommand(Action action) {
        this.actions.add(action);
    }

    @Override
    public final String toString() {
        return "SyncServiceCommand{actions=" + actions + "}";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.actions);
    }

    public static final Parcelable.Creator<SyncServiceCommand> CREATOR = new CreatorFactory(19);

    public static SyncServiceCommand insertOrUpdateCommand(Meet meet) {
        // The meet's id goes in objectId, and the Meet itself travels as extraObject.
        final Action action = new Action("ACTION_INSERT_OR_UPDATE_OBJECT", meet.getId());
        action.extraObject = meet;
        return new SyncServiceCommand(action);
    }

    public static SyncServiceCommand getMeetByIdCommand(long id) {
        final Action action = new Action("getMeetById", id);
        return new SyncServiceCommand(action);
    }

    public static SyncServiceCommand getMeetsNearbyCommand(double lat, double lng) {
        // Coordinates are stored as strings, so lat 47.5 becomes "47.5", matching the
        // string-to-string parameters map.
        HashMap params = new HashMap();
        params.put("latitude", String.valueOf(lat));
        params.put("longitude", String.valueOf(lng));
        Action action = new Action("getMeetsNearby", null, params);
        return new SyncServiceCommand(action);
    }

    /**
     * Returns early, logging an error, on a null context, a null command or a command with no
     * actions. A null statusReceiver only logs a warning, and the work is still enqueued with a
     * null receiver extra.
     */
    public static void execute(Context context, ResultReceiver statusReceiver, SyncServiceCommand command) {
        if (context == null) {
            ActiveLog.e("SyncServiceCommand", "execute called with null context, aborting");
            return;
        }
        if (statusReceiver == null) {
            ActiveLog.w("SyncServiceCommand", "execute called with null receiver");
        }
        if (command == null) {
            ActiveLog.e("SyncServiceCommand", "execute called with null command, aborting");
            return;
        }
        if (command.actions == null || command.actions.isEmpty()) {
            ActiveLog.e("SyncServiceCommand", "execute called with empty command, aborting");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SYNC, null, context, SyncJobService.class);
        intent.putExtra("STATUS_RECEIVER", statusReceiver);
        intent.putExtra("EXTRA_COMMAND", command);
        int workFlags = SyncJobService.workFlags;
        // Enqueue the work on the job scheduler for SyncJobService
        JobIntentService.enqueueWork(context, SyncJobService.class, workFlags, intent);
    }

    public static class Action implements Parcelable {

        public String name;
        public Long objectId;
        public Map<String, String> parameters = new HashMap<>();
        public BaseObject extraObject;

        /**
         * writeToParcel does not write these two flags, so they are lost when an Action crosses a
         * parcel.
         */
        public Boolean primaryFlag = false;
        public Boolean secondaryFlag = false;

        public Action(String str,  Long id) {
            name = str;
            objectId = id;
        }

        public Action(){}

        /**
         * Uses the given map itself as parameters in place of the empty HashMap, so the caller and
         * the Action share that map.
         */
        public Action(String str, Long id, Map map) {
            name = str;
            objectId = id;
            parameters = map;

        }

        @Override
        public final String toString() {
            return "Action{mName='" + name + "', mId=" + objectId + ", mParameters=" + parameters + ", mExtraObject=" + extraObject + '}';
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Field order here must match ActionCreator.createFromParcel, which reads the fields
            // back in this same sequence.
            dest.writeString(this.name);
            dest.writeValue(this.objectId);
            dest.writeMap(this.parameters);
            dest.writeParcelable(this.extraObject, 0);
        }

        public static final Parcelable.Creator<Action> CREATOR = new ActionCreator();
    }
}
