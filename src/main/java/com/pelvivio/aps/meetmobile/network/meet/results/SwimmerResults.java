/*
 * Holds one swimmer's result payload and flattens it into a single list of storage objects.
 * SwimmerResults wraps a SwimmerResult, which carries the swimmer, the team and a score. It also
 * carries arrays of sessions, events, rounds, heats, heat entries, swimmer heat entries and split
 * times. getAllObjects reads each part through the static accessors and hands all ten, in a fixed
 * order, to Result.concatenateObjects. Any part may be null, and the wrapper returns null when no
 * SwimmerResult has been set.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Heat;
import com.pelvivio.aps.meetmobile.data.HeatEntry;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.SplitTime;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.data.SwimmerScore;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class SwimmerResults extends BaseResults {
    /**
     * Returns the swimmer payload as one list, or null when neither setResult nor the constructor
     * supplied a result. The null check must come first because each static accessor below
     * dereferences its receiver.
     */
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        if (swimmerResult == null) {
            return null;
        }

        // The argument order fixes the order of objects in the returned list, with swimmer heat
        // entries first and the swimmer last. The three single objects (score, team, swimmer) are
        // passed side by side with the arrays, and null parts are passed through unchanged.
        return Result.concatenateObjects(
            SwimmerResult.getSwimmerHeatEntries2(swimmerResult),
            SwimmerResult.getSessions2(swimmerResult),
            SwimmerResult.getSwimmerScore2(swimmerResult),
            SwimmerResult.getHeatEntries2(swimmerResult),
            SwimmerResult.getEvents2(swimmerResult),
            SwimmerResult.getSplitTimes2(swimmerResult),
            SwimmerResult.getRounds2(swimmerResult),
            SwimmerResult.getHeats2(swimmerResult),
            SwimmerResult.getTeam2(swimmerResult),
            SwimmerResult.getSwimmer2(swimmerResult)
        );
    }

    /**
     * Mutable carrier for the parts of one swimmer's result. Every field starts null under the
     * no-argument constructor and is filled by the setters or the full constructor.
     */
    public static class SwimmerResult {
        private SwimmerHeatEntry[] swimmerHeatEntries;
        private Session[] sessions;
        private SwimmerScore swimmerScore;
        private HeatEntry[] heatEntries;

        private Event[] events;
        private SplitTime[] splitTimes;
        private Round[] rounds;
        private Heat[] heats;
        private Team team;

        private Swimmer swimmer;

        public SwimmerResult() {
        }
        /**
         * Each static getter reads the field straight from the given receiver and returns the same
         * reference as the matching instance getter. A null receiver throws NullPointerException.
         */
        public static Event[] getEvents2(SwimmerResult receiver) {
            return receiver.events;
        }
        public static HeatEntry[] getHeatEntries2(SwimmerResult receiver) {
            return receiver.heatEntries;
        }
        public static Heat[] getHeats2(SwimmerResult receiver) {
            return receiver.heats;
        }
        public static Round[] getRounds2(SwimmerResult receiver) {
            return receiver.rounds;
        }
        public static Session[] getSessions2(SwimmerResult receiver) {
            return receiver.sessions;
        }
        public static SplitTime[] getSplitTimes2(SwimmerResult receiver) {
            return receiver.splitTimes;
        }
        public static Swimmer getSwimmer2(SwimmerResult receiver) {
            return receiver.swimmer;
        }
        public static SwimmerHeatEntry[] getSwimmerHeatEntries2(SwimmerResult receiver) {
            return receiver.swimmerHeatEntries;
        }
        public static SwimmerScore getSwimmerScore2(SwimmerResult receiver) {
            return receiver.swimmerScore;
        }
        public static Team getTeam2(SwimmerResult receiver) {
            return receiver.team;
        }
        /**
         * Instance getters return the stored array itself, so a caller that changes an element
         * changes this result.
         */
        public Event[] getEvents() {
            return events;
        }
        public HeatEntry[] getHeatEntries() {
            return heatEntries;
        }
        public Heat[] getHeats() {
            return heats;
        }
        public Round[] getRounds() {
            return rounds;
        }
        public Session[] getSessions() {
            return sessions;
        }
        public SplitTime[] getSplitTimes() {
            return splitTimes;
        }
        public Swimmer getSwimmer() {
            return swimmer;
        }
        public SwimmerHeatEntry[] getSwimmerHeatEntries() {
            return swimmerHeatEntries;
        }
        public SwimmerScore getSwimmerScore() {
            return swimmerScore;
        }
        public Team getTeam() {
            return team;
        }
        /**
         * Setters keep the passed reference without copying it, and passing null clears that part.
         */
        public void setEvents(Event[] eventsParam) {
            events = eventsParam;
        }
        public void setHeatEntries(HeatEntry[] heatEntriesParam) {
            heatEntries = heatEntriesParam;
        }
        public void setHeats(Heat[] heatsParam) {
            heats = heatsParam;
        }
        public void setRounds(Round[] roundsParam) {
            rounds = roundsParam;
        }
        public void setSessions(Session[] sessionsParam) {
            sessions = sessionsParam;
        }
        public void setSplitTimes(SplitTime[] splitTimesParam) {
            splitTimes = splitTimesParam;
        }
        public void setSwimmer(Swimmer swimmerParam) {
            swimmer = swimmerParam;
        }
        public void setSwimmerHeatEntries(SwimmerHeatEntry[] swimmerHeatEntriesParam) {
            swimmerHeatEntries = swimmerHeatEntriesParam;
        }
        public void setSwimmerScore(SwimmerScore swimmerScoreParam) {
            swimmerScore = swimmerScoreParam;
        }
        public void setTeam(Team teamParam) {
            team = teamParam;
        }
        /**
         * Arrays.toString prints each element and prints "null" for an unset array, so an empty
         * result shows every part as null rather than failing.
         */
        @Override
        public String toString() {
            return
                    "SwimmerResult{"
                            +"swimmerHeatEntries=" + Arrays.toString(swimmerHeatEntries)
                            + ", sessions=" + Arrays.toString(sessions)
                            + ", swimmerScore=" + swimmerScore
                            + ", heatEntries=" + Arrays.toString(heatEntries)
                            + ", events=" + Arrays.toString(events)
                            + ", splitTimes=" + Arrays.toString(splitTimes)
                            + ", rounds=" + Arrays.toString(rounds)
                            + ", heats=" + Arrays.toString(heats)
                            + ", team=" + team
                            + ", swimmer=" + swimmer
                            + "}";
        }
        
        /**
         * Parameters follow the same order in which getAllObjects lists the parts. Each parameter
         * has a distinct type, so a misplaced argument fails to compile.
         */
        public SwimmerResult(SwimmerHeatEntry[] swimmerHeatEntries, Session[] sessions,
                SwimmerScore swimmerScore, HeatEntry[] heatEntries,
                Event[] events, SplitTime[] splitTimes, Round[] rounds, Heat[] heats, Team team,
                Swimmer swimmer) {
            this.swimmerHeatEntries = swimmerHeatEntries;
            this.sessions = sessions;
            this.swimmerScore = swimmerScore;
            this.heatEntries = heatEntries;
            this.events = events;
            this.splitTimes = splitTimes;
            this.rounds = rounds;
            this.heats = heats;
            this.team = team;
            this.swimmer = swimmer;
        }
    }

    /**
     * The wrapped payload, null until set. getAllObjects treats null as having no result.
     */
    private SwimmerResult swimmerResult;
    public SwimmerResult getResult() {
        return swimmerResult;
    }
    public void setResult(SwimmerResult resultParam) {
        swimmerResult = resultParam;
    }
    @Override
    public String toString() {
        return "SwimmerResults{" + "swimmerResult=" + swimmerResult + "}";
    }
    
    /**
     * Stores the payload as given, including null.
     */
    public SwimmerResults(SwimmerResult swimmerResult) {
        this.swimmerResult = swimmerResult;
    }
    
    public SwimmerResults() {
        super();
    }
}
