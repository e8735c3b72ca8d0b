/*
 * One predicate class serves many id comparisons. The mode passed to the constructor decides which
 * record class the tested object is cast to and which of its id fields is compared with the stored
 * id. An object of the wrong class for the mode throws ClassCastException.
 */
package app.filter;

import app.model2.CategoryRecord;
import app.model2.HeatRecord;
import app.model2.SwimmerHeatEntryRecord;
import app.model2.SwimmerRecord;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public final class IdMatchPredicate implements Predicate {
    public final int mode;
    public final long id;

    public IdMatchPredicate(long id, int mode) {
        this.id = id;
        this.mode = mode;
    }

    // The mode selects which kind of object is tested and which of its ids is compared.
    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0: {
                // Modes 0 and 7 perform the same heat-entry-id comparison.
                return ((SwimmerHeatEntryRecord) obj).heatEntryId == this.id;
            }
            case 1: {
                // Objects.equals boxes the stored long, so a null roundId gives false here.
                return Objects.equals(((HeatRecord) obj).roundId, this.id);
            }
            case 2: {
                return ((SwimmerRecord) obj).swimmerId == this.id;
            }
            case 3: {
                // Modes 3, 8 and 9 compare the same roundId field with ==.
                return ((HeatRecord) obj).roundId == this.id;
            }
            case 4: {
                return ((RoundEntity) obj).eventId == this.id;
            }
            case 5: {
                return ((SplitTimeEntity) obj).heatEntryId == this.id;
            }
            case 6: {
                return ((CategoryRecord) obj).eventId == this.id;
            }
            case 7: {
                return ((SwimmerHeatEntryRecord) obj).heatEntryId == this.id;
            }
            case 8: {
                return ((HeatRecord) obj).roundId == this.id;
            }
            case 9: {
                return ((HeatRecord) obj).roundId == this.id;
            }
            case 10: {
                // Boxes the user id and compares it with the stored id by value.
                return Long.valueOf(((User) obj).getId()).equals(this.id);
            }
            case 11: {
                // Mode 11 tests map entries through the meet id of their Feedbacks value; mode 12
                // tests Feedbacks objects directly.
                return ((Feedbacks) ((Map.Entry) obj).getValue()).getMeetId() == this.id;
            }
            case 12: {
                return ((Feedbacks) obj).getMeetId() == this.id;
            }
            default: {
                // Any mode above 12, or a negative one, lands here and compares the id of the
                // connection's swimmer.
                return ((Connection) obj).getSwimmer().getId() == this.id;
            }
        }
    }
}
