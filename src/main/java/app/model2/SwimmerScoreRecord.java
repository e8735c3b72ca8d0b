/*
 * Keeps only the swimmer id of a SwimmerScore, read when the record is built.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.SwimmerScore;

public final class SwimmerScoreRecord {
    public final Long swimmerId;

    public SwimmerScoreRecord(SwimmerScore swimmerScore) {
        this.swimmerId = swimmerScore.getSwimmerId();
        swimmerScore.getScore();
    }
}
