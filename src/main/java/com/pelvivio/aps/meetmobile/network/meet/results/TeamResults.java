/*
 * Holds one team's result payload and flattens it into a storage list. TeamResults wraps a
 * TeamResult carrying the team, its swimmers, team scores, heat entries and swimmer heat entries.
 * getAllObjects reads the five parts through TeamResult's static accessors and passes them in a
 * fixed order to Result.concatenateObjects. It returns null when no TeamResult is set.
 * TeamResult's constructors are private, so only code inside TeamResults can create one with new.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.HeatEntry;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class TeamResults extends BaseResults {
    /**
     * The null check comes first because each static accessor dereferences teamResult.
     */
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        if (teamResult == null) {
            return null;
        }
        // This argument order is the order of objects in the returned list, with swimmer heat
        // entries first and the single team last.
        return Result.concatenateObjects(
            TeamResult.getSwimmerHeatEntries3(teamResult),
            TeamResult.getHeatEntries3(teamResult),
            TeamResult.getTeamScores2(teamResult),
            TeamResult.getSwimmers2(teamResult),
            TeamResult.getTeam3(teamResult)
        );
    }
    
    /**
     * All fields stay null under the private no-argument constructor until the setters fill them.
     */
    public static class TeamResult {
        private SwimmerHeatEntry[] swimmerHeatEntries;
        private HeatEntry[] heatEntries;
        private TeamScore[] teamScores;
        private Swimmer[] swimmers;
        private Team team;

        private TeamResult() {
        }
        /**
         * Static accessors mirror the instance getters and read the field of the given receiver. A
         * null receiver throws NullPointerException.
         */
        public static HeatEntry[] getHeatEntries3(TeamResult receiver) {
            return receiver.heatEntries;
        }
        public static SwimmerHeatEntry[] getSwimmerHeatEntries3(TeamResult receiver) {
            return receiver.swimmerHeatEntries;
        }
        public static Swimmer[] getSwimmers2(TeamResult receiver) {
            return receiver.swimmers;
        }
        public static Team getTeam3(TeamResult receiver) {
            return receiver.team;
        }
        public static TeamScore[] getTeamScores2(TeamResult receiver) {
            return receiver.teamScores;
        }
        /**
         * Getters hand back the stored arrays without copying them, so changes to elements show up
         * in this result.
         */
        public HeatEntry[] getHeatEntries() {
            return heatEntries;
        }
        public SwimmerHeatEntry[] getSwimmerHeatEntries() {
            return swimmerHeatEntries;
        }
        public Swimmer[] getSwimmers() {
            return swimmers;
        }
        public Team getTeam() {
            return team;
        }
        public TeamScore[] getTeamScores() {
            return teamScores;
        }
        public void setHeatEntries(HeatEntry[] heatEntriesParam) {
            heatEntries = heatEntriesParam;
        }
        public void setSwimmerHeatEntries(SwimmerHeatEntry[] swimmerHeatEntriesParam) {
            swimmerHeatEntries = swimmerHeatEntriesParam;
        }
        public void setSwimmers(Swimmer[] swimmersParam) {
            swimmers = swimmersParam;
        }
        public void setTeam(Team teamParam) {
            team = teamParam;
        }
        public void setTeamScores(TeamScore[] teamScoresParam) {
            teamScores = teamScoresParam;
        }
        /**
         * Arrays.toString prints element contents and prints "null" for unset arrays.
         */
        @Override
        public String toString() {
            return "TeamResult{"
                + "swimmerHeatEntries=" + Arrays.toString(swimmerHeatEntries)
                + ", heatEntries=" + Arrays.toString(heatEntries)
                + ", teamScores=" + Arrays.toString(teamScores)
                + ", swimmers=" + Arrays.toString(swimmers)
                + ", team=" + team + "}";
        }
        
        /**
         * Private, like the no-argument constructor. The enclosing TeamResults can still call it,
         * because a nested class's private members are visible to its enclosing class.
         */
        private TeamResult(SwimmerHeatEntry[] swimmerHeatEntries, HeatEntry[] heatEntries,
                TeamScore[] teamScores, Swimmer[] swimmers, Team team) {
            this.swimmerHeatEntries = swimmerHeatEntries;
            this.heatEntries = heatEntries;
            this.teamScores = teamScores;
            this.swimmers = swimmers;
            this.team = team;
        }
    }
    /**
     * Null until setResult or the one-argument constructor supplies a payload.
     */
    private TeamResult teamResult;
    public TeamResult getResult() {
        return teamResult;
    }
    /**
     * @param resultParam {@link TeamResult}
     */
    public void setResult(TeamResult resultParam) {
        teamResult = resultParam;
    }
    @Override
    public String toString() {
        return "TeamResults{" + "teamResult=" + teamResult + "}";
    }
    
    /**
     * Leaves teamResult null, so getAllObjects returns null until setResult is called.
     */
    public TeamResults() {
    }
    
    public TeamResults(TeamResult teamResult) {
        this.teamResult = teamResult;
    }
}
