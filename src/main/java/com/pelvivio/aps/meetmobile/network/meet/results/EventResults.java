/*
 * Wraps the service reply for one event, an EventResult that holds the event plus its rounds,
 * categories and heats. getAllObjects passes those four pieces, in that order, to
 * Result.concatenateObjects through the nested class's static accessors. The paired getters and
 * setters are two names for the same stored EventResult.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Category;
import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.Heat;
import com.pelvivio.aps.meetmobile.data.Round;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class EventResults extends BaseResults {

  private EventResult eventResult;

  /**
   * Leaves eventResult null, and then getAllObjects and both getters return null.
   */
  public EventResults() {
  }

  public EventResults(EventResult eventResult) {
    super();
    this.eventResult = eventResult;
  }

  @Override
  public ArrayList<BaseObject> getAllObjects() {
    // The order is fixed as event, rounds, categories, heats. Each piece is passed as stored, so
    // any array may be null even when eventResult is not.
    return eventResult == null ? null
        : com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result
            .concatenateObjects(com.pelvivio.aps.meetmobile.network.meet.results.EventResults.EventResult
                    .eventOf(this.eventResult),
                com.pelvivio.aps.meetmobile.network.meet.results.EventResults.EventResult
                    .roundsOf(this.eventResult),
                com.pelvivio.aps.meetmobile.network.meet.results.EventResults.EventResult
                    .categoriesOf(this.eventResult),
                com.pelvivio.aps.meetmobile.network.meet.results.EventResults.EventResult
                    .heatsOf(this.eventResult));
  }

  public EventResult getEventResult() {
    return eventResult;
  }

  /**
   * Alias of getEventResult, and both return the same field.
   */
  public EventResult getResult() {
    return eventResult;
  }

  public void setEventResult(EventResult eventResult) {
    this.eventResult = eventResult;
  }

  /**
   * Alias of setEventResult, and calling either replaces the whole EventResult.
   */
  public void setResult(EventResult eventResult) {
    this.eventResult = eventResult;
  }

  @Override
  public String toString() {
    return "EventResults{"
        + "eventResult="
        + eventResult
        + '}';
  }

  /**
   * Plain holder for one event and its related arrays, which are stored as given without copying.
   */
  public static class EventResult {

    private Event event;
    private Round[] rounds;
    private Category[] categories;
    private Heat[] heats;

    /**
     * All four fields start null.
     */
    public EventResult() {
    }

    public EventResult(Event event, Round[] rounds, Category[] categories, Heat[] heats) {
      this.event = event;
      this.rounds = rounds;
      this.categories = categories;
      this.heats = heats;
    }

    /**
     * Static accessors that read the fields directly, and each one needs a non-null argument.
     */
    public static Category[] categoriesOf(EventResult er) {
      return er.categories;
    }

    public static Event eventOf(EventResult er) {
      return er.event;
    }

    public static Heat[] heatsOf(EventResult er) {
      return er.heats;
    }

    public static Round[] roundsOf(EventResult er) {
      return er.rounds;
    }

    public Category[] getCategories() {
      return categories;
    }

    public Event getEvent() {
      return event;
    }

    public Heat[] getHeats() {
      return heats;
    }

    public Round[] getRounds() {
      return rounds;
    }

    public void setCategories(Category[] categories) {
      this.categories = categories;
    }

    public void setEvent(Event event) {
      this.event = event;
    }

    public void setHeats(Heat[] heats) {
      this.heats = heats;
    }

    public void setRounds(Round[] rounds) {
      this.rounds = rounds;
    }

    @Override
    public String toString() {
      // Arrays.toString prints each element, and prints null for a missing array.
      return "EventResult{"
          + "event="
          + event
          + ", rounds="
          + Arrays.toString(rounds)
          + ", categories="
          + Arrays.toString(categories)
          + ", heats="
          + Arrays.toString(heats)
          + '}';
    }
  }
}
