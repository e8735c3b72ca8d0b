/*
 * Holds a list of UniqueTeam entries inside an inner Result object. Through the JsonProperty
 * annotation, Jackson maps that object to and from the JSON key "results".
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TeamsResult {
    @JsonProperty("results")
    private Result teamsResult;

    public Result getTeamsResult() {
        return teamsResult;
    }

    public void setTeamsResult(Result teamsResult) {
        this.teamsResult = teamsResult;
    }

    /**
     * Declared without static, so each Result instance is tied to an enclosing TeamsResult
     * instance.
     */
    public class Result {
        private List<UniqueTeam> teams;

        public List<UniqueTeam> getTeams() {
            return teams;
        }

        public void setTeams(List<UniqueTeam> teams) {
            this.teams = teams;
        }
    }

}
