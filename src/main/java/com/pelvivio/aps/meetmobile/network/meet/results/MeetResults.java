/*
 * Response model for a meet request: the payload is one nested MeetResult holding the meet and
 * arrays of its sessions, events, rounds, categories, heats and teams. getAllObjects hands all of
 * these to Result.concatenateObjects to build one list of BaseObject. A missing payload gives null
 * instead of a list.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Category;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Heat;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Carries one meet plus its sessions, events, rounds, categories, heats and teams, which
 * getAllObjects flattens into one list.
 */
public class MeetResults extends BaseResults {

    private MeetResult meetResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        // No payload yields null, not an empty list, so callers must check before using the
        // result.
        if (meetResult == null) {
            return null;
        }
        // The meet comes first, followed by the arrays in this fixed order: sessions, events,
        // rounds, categories, heats, teams.
        return Result.concatenateObjects(meetResult.meet, (Object[]) meetResult.sessions, (Object[]) meetResult.events,
                (Object[]) meetResult.rounds, (Object[]) meetResult.categories, (Object[]) meetResult.heats, (Object[]) meetResult.teams);
    }

    public MeetResult getResult() {
        return meetResult;
    }

    public void setResult(MeetResult meetResult) {
        this.meetResult = meetResult;
    }

    /**
     * Lombok generates the getters, setters, an empty constructor and one that takes all seven
     * fields in their declared order.
     */
    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MeetResult {
        private Meet meet;
        private Session[] sessions;
        private Event[] events;
        private Round[] rounds;
        private Category[] categories;
        private Heat[] heats;
        private Team[] teams;
    }
}
