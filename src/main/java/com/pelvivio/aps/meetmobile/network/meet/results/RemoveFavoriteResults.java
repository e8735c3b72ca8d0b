/*
 * Models the response to removing favorite swimmers: a nested RemoveFavoriteSwimmerResult carries
 * per-swimmer SwimmerFavorite outcomes and a meet id. getSuccessRemovedSwimmerIds and
 * getSuccessRemovedSwimmerResult filter those outcomes down to entries marked successful with a
 * positive swimmer id, as decimal strings; the second also carries the meet id. getAllObjects
 * returns null, so nothing comes back through that path.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.swimmer.repo.entity.SwimmerFavorite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Deprecated
public class RemoveFavoriteResults extends BaseResults {

    /**
     * Package-private and set through the constructor; there is no no-argument constructor here.
     */
    RemoveFavoriteSwimmerResult removeFavoriteSwimmerResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        return null;
    }

    public RemoveFavoriteResults(RemoveFavoriteSwimmerResult removeFavoriteSwimmerResult) {
        this.removeFavoriteSwimmerResult = removeFavoriteSwimmerResult;
    }

    /**
     * Reads the array straight off the nested object, so it needs removeFavoriteSwimmerResult to
     * be non-null.
     */
    public SwimmerFavorite[] getResult() {
        return removeFavoriteSwimmerResult.swimmerFavorites;
    }

    public List<String> getSuccessRemovedSwimmerIds() {

        List<String> swimmerIds = new ArrayList<>();

        // A null wrapper, a null array or an empty array each yield an empty mutable list rather
        // than null.
        if (removeFavoriteSwimmerResult == null || removeFavoriteSwimmerResult.getSwimmerFavorites() == null || removeFavoriteSwimmerResult.getSwimmerFavorites().length <= 0) {
            return swimmerIds;
        }

        for (SwimmerFavorite swimmer : removeFavoriteSwimmerResult.getSwimmerFavorites()) {

            // Entries with an id of zero or below are dropped even when marked successful;
            // outcomes (success, 12), (failure, 15), (success, 0) yield ["12"].
            if(swimmer.isSuccess() && swimmer.getSwimmerId() > 0) {

                swimmerIds.add(String.valueOf(swimmer.getSwimmerId()));
            }
        }

        return swimmerIds;
    }

    public SuccessfulResult getSuccessRemovedSwimmerResult() {


        // Same empty-input cases as above, but here they produce null instead of an empty result.
        if (removeFavoriteSwimmerResult == null || removeFavoriteSwimmerResult.getSwimmerFavorites() == null || removeFavoriteSwimmerResult.getSwimmerFavorites().length <= 0) {
            return null;
        }

        SuccessfulResult successfulResult = new SuccessfulResult();
        // meetId is copied even when no swimmer passes the filter, so a non-null result may carry
        // an empty swimmerIds list.
        successfulResult.meetId = removeFavoriteSwimmerResult.meetId;

        List<String> swimmerIds = new ArrayList<>();
        for (SwimmerFavorite swimmer : removeFavoriteSwimmerResult.getSwimmerFavorites()) {

            if(swimmer.isSuccess() && swimmer.getSwimmerId() > 0) {

                swimmerIds.add(String.valueOf(swimmer.getSwimmerId()));
            }
        }
        successfulResult.swimmerIds = swimmerIds;

        return successfulResult;
    }

    /**
     * Replaces the array inside the existing nested object, which must be non-null.
     */
    public void setResult(SwimmerFavorite[] swimmerFavorites) {
        removeFavoriteSwimmerResult.swimmerFavorites = swimmerFavorites;
    }

    /**
     * Fields are package-private with no setters, so only code in this package fills them, as
     * getSuccessRemovedSwimmerResult does.
     */
    public static class SuccessfulResult {

        Long meetId;
        List<String> swimmerIds;

        public Long getMeetId() {
            return meetId;
        }

        public List<String> getSwimmerIds() {
            return swimmerIds;
        }
    }

    @Override
    public String toString() {
        return "RemoveFavoriteResults{" +
                "removeFavoriteSwimmerResult=" + removeFavoriteSwimmerResult +
                "} " + super.toString();
    }


    /**
     * Lombok adds accessors for both fields; the constructors are private, so outside code cannot
     * create instances with new.
     */
    @Getter
    @Setter
    @NoArgsConstructor(access = AccessLevel.PRIVATE)
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    public static class RemoveFavoriteSwimmerResult {

        SwimmerFavorite[] swimmerFavorites;
        Long meetId;

        @Override
        public String toString() {
            return "RemoveFavoriteSwimmerResult{swimmerFavorites=" + Arrays.toString(swimmerFavorites) +
                    ", meetId=" + meetId + "}";
        }
    }
}
