package app.model2;

import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;

/** A round together with the id of one of its heats (a RoundForHeat row, or the memory copy). */
public final class RoundModel {
    public final RoundEntity round;
    public final long heatId;

    public RoundModel(RoundEntity round, long heatId) {
        this.round = round;
        this.heatId = heatId;
    }
}
