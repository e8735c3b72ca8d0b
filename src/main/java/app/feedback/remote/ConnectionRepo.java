package app.feedback.remote;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;

/**
 * The signed-in user's connections: the API that serves them and the profile they belong to.
 */
public class ConnectionRepo {
    public final UserConnectionApi api;
    public final UserProfile profile;

    public ConnectionRepo(UserConnectionApi api, UserProfile profile) {
        this.api = api;
        this.profile = profile;
    }
}
