package com.google.common.collect;

import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Heat;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import cache2.CacheHolder;
import cache2.CacheStore;

import java.util.function.Consumer;

/**
 * A consumer the code calls under this name; kind picks the role. Kind 1: puts each object into
 * the holder's CacheStore, in the map of its kind by id, or else into pendingObjects.
 */
public final class n0_2 implements Consumer {
    public final Object target;
    public final int kind;

    public n0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1: {
                CacheStore store = ((CacheHolder) target).cache;
                BaseObject object = (BaseObject) value;
                if (object instanceof Meet) {
                    store.meets.put(object.getId(), object);
                } else if (object instanceof Session) {
                    store.sessions.put(object.getId(), object);
                } else if (object instanceof Event) {
                    store.events.put(object.getId(), object);
                } else if (object instanceof Heat) {
                    store.heats.put(object.getId(), object);
                } else if (object instanceof Swimmer) {
                    store.swimmers.put(object.getId(), object);
                } else if (object instanceof Team) {
                    store.teams.put(object.getId(), object);
                } else {
                    store.pendingObjects.add(object);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("No consumer of kind " + kind);
        }
    }
}
