/*
 * Filters cached connections down to those that include the signed-in profile's user. Kind 0 tests
 * a Connection and passes each of its users to a kind 1 instance that shares the same repository.
 */
package app.feedback.remote;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;

import java.util.Objects;
import java.util.function.Predicate;

public final class ConnectionFilter implements Predicate {
    public final int kind;
    public final ConnectionRepo owner;

    public ConnectionFilter(ConnectionRepo connectionRepo, int i) {
        this.kind = i;
        this.owner = connectionRepo;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        ConnectionRepo connectionRepo = this.owner;
        // Kind 0 returns false when the repository has no profile or the profile has no role type;
        // otherwise it returns true if any user passes kind 1.
        switch (i) {
            case 0:
                Connection connection = (Connection) obj;
                UserProfile userProfile = (UserProfile) connectionRepo.userProfile;
                return userProfile != null && userProfile.getRoleType() != null && connection.getUsers().stream().anyMatch(new ConnectionFilter(connectionRepo, 1));
            // Any kind other than 0 compares the user's enterprise person id with the profile's ep
            // id through Objects.equals, so two null ids match. It reads userProfile without a
            // null check, which kind 0 performs before delegating.
            default:
                User user = (User) obj;
                connectionRepo.getClass();
                return Objects.equals(user.getEnterprisePersonId(), ((UserProfile) connectionRepo.userProfile).getEpId());
        }
    }
}
