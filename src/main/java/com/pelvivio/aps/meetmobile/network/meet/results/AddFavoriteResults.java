/*
 * Wraps the service reply to an add-favorite call. Its inner result holds a meet id and an array
 * of SwimmerFavorite records. Callers read the raw array through getResult, or the ids of swimmers
 * added successfully through getSuccessAddedSwimmerIds. getAllObjects always returns null.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.swimmer.repo.entity.SwimmerFavorite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class AddFavoriteResults extends BaseResults {

  AddFavoriteSwimmerResult addFavoriteSwimmerResult;

  /**
   * Starts with an empty inner result, so getResult and setResult work at once. The private inner
   * constructor can be called here because the class is nested.
   */
  public AddFavoriteResults() {
    this(new AddFavoriteSwimmerResult());
  }

  public AddFavoriteResults(AddFavoriteSwimmerResult addFavoriteSwimmerResult) {
    this.addFavoriteSwimmerResult = addFavoriteSwimmerResult;
  }

  public AddFavoriteSwimmerResult getAddFavoriteSwimmerResult() {
    return addFavoriteSwimmerResult;
  }

  @Override
  public ArrayList<BaseObject> getAllObjects() {
    return null;
  }

  /**
   * Needs a non-null inner result, and returns the stored array itself, which may be null.
   */
  public SwimmerFavorite[] getResult() {
    return addFavoriteSwimmerResult.swimmerFavorites;
  }

  public List<String> getSuccessAddedSwimmerIds() {
    List<String> swimmerIds = new ArrayList<>();
    // A null inner result, a null array or an empty array each yield an empty list, never null.
    if (addFavoriteSwimmerResult == null || addFavoriteSwimmerResult.getSwimmerFavorites() == null
        || addFavoriteSwimmerResult.getSwimmerFavorites().length <= 0) {
      return swimmerIds;
    }

    for (SwimmerFavorite swimmerFavorite : addFavoriteSwimmerResult.getSwimmerFavorites()) {
      // Keeps only successful entries with a positive id. For entries (success, 12), (failure, 5)
      // and (success, 0) the result is ["12"].
      if (swimmerFavorite.isSuccess() && swimmerFavorite.getSwimmerId() > 0) {
        swimmerIds.add(String.valueOf(swimmerFavorite.getSwimmerId()));
      }
    }
    return swimmerIds;
  }

  public void setAddFavoriteSwimmerResult(AddFavoriteSwimmerResult addFavoriteSwimmerResult) {
    this.addFavoriteSwimmerResult = addFavoriteSwimmerResult;
  }

  /**
   * Writes into the current inner result instead of replacing it, so that object must not be null.
   */
  public void setResult(SwimmerFavorite[] result) {
    this.addFavoriteSwimmerResult.swimmerFavorites = result;
  }

  @Override
  public String toString() {
    return "AddFavoriteResults{"
        + "addFavoriteSwimmerResult="
        + this.addFavoriteSwimmerResult
        + "} "
        + super.toString();
  }

  public static class AddFavoriteSwimmerResult {

    Long meetId;
    SwimmerFavorite[] swimmerFavorites;

    private AddFavoriteSwimmerResult() {
    }

    private AddFavoriteSwimmerResult(SwimmerFavorite[] swimmerFavorites, Long meetId) {
      this.swimmerFavorites = swimmerFavorites;
      this.meetId = meetId;
    }

    public Long getMeetId() {
      return meetId;
    }

    public SwimmerFavorite[] getSwimmerFavorites() {
      return swimmerFavorites;
    }

    public void setMeetId(final Long meetId) {
      this.meetId = meetId;
    }

    public void setSwimmerFavorites(final SwimmerFavorite[] swimmerFavorites) {
      this.swimmerFavorites = swimmerFavorites;
    }

    @Override
    public String toString() {
      return "AddFavoriteSwimmerResult" + "{" + "swimmerFavorites=" + Arrays
          .toString(swimmerFavorites) + ", " + "meetId=" + meetId + "}";
    }
  }
}
