/*
 * Holds a Heat's id, round id, number, name and done flag, read once when the record is built; the
 * done flag is kept as a String.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Heat;

public final class HeatRecord {
    public final String isDone;
    public final Long heatId;
    public final Long roundId;
    public final Integer number;
    public final String name;

    public HeatRecord(Heat heat) {
        this.heatId = heat.getId();
        this.roundId = heat.getRoundId();
        this.number = heat.getNumber();
        this.name = heat.getName();
        heat.getStartTime();
        this.isDone = heat.getIsDone();
    }
}
