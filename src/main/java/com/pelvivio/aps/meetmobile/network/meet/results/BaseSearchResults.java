/*
 * Generic BaseResults holder for a single search result of type T, which subclasses specialise.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

public class BaseSearchResults<T> extends BaseResults {
  protected T searchResult;

  /**
   * Leaves searchResult null, so getAllObjects returns null until a result is set.
   */
  public BaseSearchResults() {
    super();
  }

  public BaseSearchResults(T result) {
    super();
    this.searchResult = result;
  }

  @Override
  public ArrayList<BaseObject> getAllObjects() {
    // Hands the whole result to Result.concatenateObjects as one argument. With no result it
    // returns null rather than an empty list.
    return searchResult == null ? null
        : com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result.concatenateObjects(searchResult);
  }

  public T getSearchResult() {
    return searchResult;
  }

  public void setSearchResult(T searchResult) {
    this.searchResult = searchResult;
  }

  @Override
  public String toString() {
    return "SearchResults{"
        + "searchResult="
        + searchResult
        + '}';
  }
}
