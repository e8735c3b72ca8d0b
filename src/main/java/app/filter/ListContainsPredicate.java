/*
 * Tests whether a field belongs to a list. Mode 0 checks a round's own id and mode 1 a round's
 * event id. Any other mode treats the object as a billing Purchase and passes if any list entry
 * satisfies a FilterPredicate built from that purchase with mode 10.
 */
package app.filter;

import app.meet.handlers.FilterPredicate;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.function.Predicate;

public final class ListContainsPredicate implements Predicate {
    public final int mode;
    public final List values;

    public ListContainsPredicate(List list, int i) {
        this.mode = i;
        this.values = list;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 1: {
                Long eventId = ((RoundEntity) obj).eventId;
                return this.values.contains(eventId);
            }
            default: {
                Purchase purchase = (Purchase) obj;
                List list = this.values;
                return list.stream().anyMatch(new FilterPredicate(purchase, 10));
            }
            // Mode 0 has no body, so it leaves the switch and runs the round-id check below.
            case 0:

        }
        Long roundId = ((RoundEntity) obj).id;
        return this.values.contains(roundId);
    }
}
