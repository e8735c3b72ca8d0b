/*
 * Plain holder for three arrays returned together: swimmers, heat entries and SwimmerHeatEntry
 * records, with no link between them enforced here. Each array is stored and returned as given,
 * with no copying or null checks.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.HeatEntry;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;

import java.util.Arrays;

public class FavoriteSwimmersHeatEntriesResult {

  private HeatEntry[] heatEntries;
  private Swimmer[] swimmers;
  private SwimmerHeatEntry[] swimmerHeatEntries;

  public FavoriteSwimmersHeatEntriesResult() {
  }

  /**
   * Takes swimmers first, then heat entries, then swimmer heat entries, which differs from the
   * order the fields are declared in.
   */
  public FavoriteSwimmersHeatEntriesResult(
      Swimmer[] swimmers, HeatEntry[] heatEntries, SwimmerHeatEntry[] swimmerHeatEntries) {
    this.swimmers = swimmers;
    this.heatEntries = heatEntries;
    this.swimmerHeatEntries = swimmerHeatEntries;
  }

  public HeatEntry[] getHeatEntries() {
    return heatEntries;
  }

  public SwimmerHeatEntry[] getSwimmerHeatEntries() {
    return swimmerHeatEntries;
  }

  public Swimmer[] getSwimmers() {
    return swimmers;
  }

  public void setHeatEntries(HeatEntry[] heatEntries) {
    this.heatEntries = heatEntries;
  }

  public void setSwimmerHeatEntries(SwimmerHeatEntry[] swimmerHeatEntries) {
    this.swimmerHeatEntries = swimmerHeatEntries;
  }

  public void setSwimmers(Swimmer[] swimmers) {
    this.swimmers = swimmers;
  }

  @Override
  public String toString() {
    // The label printed is SwimmersHeatEntriesResult, not the class name, which matters when
    // searching logs.
    return "SwimmersHeatEntriesResult{"
        + "swimmers="
        + Arrays.toString(swimmers)
        + ", heatEntries="
        + Arrays.toString(heatEntries)
        + ", swimmerHeatEntries="
        + Arrays.toString(swimmerHeatEntries)
        + '}';
  }
}
