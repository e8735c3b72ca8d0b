package profiles

import com.pelvivio.consumer.passport.Profile
import com.pelvivio.consumer.passport.Token

/** Loads the profile of the user a token was issued to; null when it cannot be had. */
interface ProfileProvider {
    suspend fun loadProfile(token: Token): Profile?
}
