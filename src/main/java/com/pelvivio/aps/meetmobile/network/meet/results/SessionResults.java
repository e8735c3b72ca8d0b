/*
 * Carries a session response: one Session plus arrays of events, rounds, categories and heats,
 * grouped in a nested SessionResult. getAllObjects checks the nested object, then passes the
 * session followed by the four arrays to Result.concatenateObjects. getResult and setResult swap
 * the nested object whole, and the no-argument constructor leaves it null.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Category;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Heat;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class SessionResults extends BaseResults {

    private SessionResult sessionResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {

        // Guards the static readers below, which dereference their argument; an absent result
        // gives null rather than an empty list.
        if (sessionResult == null) {
            return null;
        }

        // Passed in the order session, events, rounds, categories, heats; the session is a single
        // object rather than an array, so it is the only argument without an Object[] cast, and
        // null members are passed on as they are.
        return Result.concatenateObjects(SessionResults.SessionResult.sessionOf(sessionResult),
                (Object[]) SessionResults.SessionResult.eventsOf(sessionResult),
                (Object[]) SessionResults.SessionResult.roundsOf(sessionResult),
                (Object[]) SessionResults.SessionResult.categoriesOf(sessionResult),
                (Object[]) SessionResults.SessionResult.heatsOf(sessionResult));
    }

    public SessionResults() {
    }

    public SessionResults(SessionResult sessionResult) {
        this.sessionResult = sessionResult;
    }

    public SessionResult getResult() {
        return sessionResult;
    }

    public void setResult(SessionResult sessionResult) {
        this.sessionResult = sessionResult;
    }

    @Override
    public String toString() {
        return "SessionResults{" +
                "sessionResult=" + sessionResult +
                "}";
    }

    /**
     * Lombok generates accessors and a public five-argument constructor in field order: session,
     * events, rounds, categories, heats.
     */
    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SessionResult {

        private Session session;
        private Event[] events;
        private Round[] rounds;
        private Category[] categories;
        private Heat[] heats;

        /**
         * Static readers that take the instance explicitly and read fields directly, with no null
         * check.
         */
        public static Category[] categoriesOf(SessionResult target) {
            return target.categories;
        }

        public static Event[] eventsOf(SessionResult target) {
            return target.events;
        }

        public static Heat[] heatsOf(SessionResult target) {
            return target.heats;
        }

        public static Round[] roundsOf(SessionResult target) {
            return target.rounds;
        }

        public static Session sessionOf(SessionResult target) {
            return target.session;
        }

        @Override
        public String toString() {
            // The session prints through its own toString; each array prints element by element,
            // or null when absent.
            return "SessionResult{session=" + session +
                    ", events=" + Arrays.toString(events) +
                    ", rounds=" + Arrays.toString(rounds) +
                    ", categories=" + Arrays.toString(categories) +
                    ", heats=" + Arrays.toString(heats) + '}';
        }
    }
}
