/*
 * Response model for a team list: an array of Team that getAllObjects turns into a list of
 * BaseObject through Result.concatenateObjects, plus a readable toString.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Team;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Results of getTeamsForMeet: the teams of one meet.
 */
public class TeamsResults extends BaseResults {

    private Team[] teamsResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        // A missing payload yields null, not an empty list.
        if (teamsResult == null) {
            return null;
        }
        // The array is wrapped as the single element of an Object array before it is passed on.
        return Result.concatenateObjects(new Object[]{teamsResult});
    }

    public Team[] getResult() {
        return teamsResult;
    }

    public void setResult(Team[] teamsResult) {
        this.teamsResult = teamsResult;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing array and each Team's own toString
        // otherwise.
        return "TeamsResults{teamsResult=" + Arrays.toString(teamsResult) + "}";
    }
}
