/*
 * Holds a team-score response as a TeamScore array stored directly on the outer class, which
 * getAllObjects passes on to Result.concatenateObjects as one wrapped argument, or returns null
 * when the array is absent.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.TeamScore;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class ScoresResults extends BaseResults {

    /**
     * Null after the no-argument constructor until setResult or the array constructor supplies it.
     */
    private TeamScore[] scoresResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {

        if (scoresResult == null) {
            return null;
        }

        // Wrapping in a one-element Object[] passes the whole array as a single argument, the same
        // shape the other single-group result classes use.
        return Result.concatenateObjects(new Object[]{scoresResult});
    }

    public ScoresResults() {
    }

    public ScoresResults(TeamScore[] scoresResult) {
        this.scoresResult = scoresResult;
    }

    public TeamScore[] getResult() {
        return scoresResult;
    }

    public void setResult(TeamScore[] scoresResult) {
        this.scoresResult = scoresResult;
    }

    @Override
    public String toString() {
        return "ScoresResults{" +
                "scoresResult=" + Arrays.toString(scoresResult) +
                "}";
    }

    /**
     * Lombok supplies getTeamScores and setTeamScores; both constructors are private, so code
     * outside ScoresResults cannot create it with new.
     */
    @Getter
    @Setter
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    public static class ScoresResult {

        private TeamScore[] teamScores;

        @Override
        public String toString() {
            return "ScoresResult{teamScores=" + Arrays.toString(teamScores) + '}';
        }
    }
}
