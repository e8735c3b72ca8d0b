package app.listeners;

import com.pelvivio.aps.meetmobile.feedback.domain.model.User;

import java.util.Objects;
import java.util.function.Predicate;

/** Kind 1: a connection's user is the person with this enterprise person id. */
public final class UserEpIdPredicate implements Predicate {

    public final String epId;
    public final int kind;

    public UserEpIdPredicate(String epId, int kind) {
        this.epId = epId;
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        return Objects.equals(((User) obj).getEnterprisePersonId(), epId);
    }
}
