/*
 * Merge function that keeps the first of two clashing values.
 */
package app.feedback.remote;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;

import java.util.function.BinaryOperator;

public final class KeepFirstMerger implements BinaryOperator {
    public final int kind;

    public KeepFirstMerger(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Kind 0 casts both arguments to Connection and any other kind casts them to Swimmer, so
        // arguments of another type fail here with ClassCastException.
        switch (this.kind) {
            case 0:
                Connection connection = (Connection) first;
                Connection otherConnection = (Connection) second;
                break;
            default:
                Swimmer swimmer = (Swimmer) first;
                Swimmer otherSwimmer = (Swimmer) second;
                break;
        }
        // Always returns the first argument, so when merging duplicate keys the earlier element
        // wins.
        return first;
    }
}
