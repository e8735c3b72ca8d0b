/*
 * Compares one Long-valued field of a record with the stored value. The mode chooses the record
 * and field: heat round id, heat entry heat id, swimmer heat entry id, split time heat entry id,
 * or, for any other mode, swimmer team id.
 */
package app.filter;

import app.model2.HeatRecord;
import app.model2.SwimmerHeatEntryRecord;
import app.model2.SwimmerRecord;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;

import java.util.Objects;
import java.util.function.Predicate;

public final class LongEqualsPredicate implements Predicate {
    public final int mode;
    public final Long value;

    public LongEqualsPredicate(int i, Long l) {
        this.mode = i;
        this.value = l;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0: {
                // Modes 0 to 3 call equals on the record's field, so that field must be non-null;
                // a null stored value simply gives false.
                return ((HeatRecord) obj).roundId.equals(this.value);
            }
            case 1: {
                return ((HeatEntryEntity) obj).heatId.equals(this.value);
            }
            case 2: {
                return ((SwimmerHeatEntryRecord) obj).heatEntryId.equals(this.value);
            }
            case 3: {
                return ((SplitTimeEntity) obj).heatEntryId.equals(this.value);
            }
            default: {
                // Objects.equals makes a null team id match a null stored value.
                return Objects.equals(((SwimmerRecord) obj).teamId, this.value);
            }
        }
    }
}
