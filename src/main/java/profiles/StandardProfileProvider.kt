package profiles

import com.pelvivio.consumer.passport.Profile
import com.pelvivio.consumer.passport.Token
import com.pelvivio.consumer.passport.repo.MobileUserRepo

/**
 * The passport's own profile: kind 0 loads the primary user of the token from the passport server.
 */
class StandardProfileProvider(private val kind: Int) : ProfileProvider {
    override suspend fun loadProfile(token: Token): Profile? =
        when (kind) {
            else -> MobileUserRepo().getPrimaryUser(token)
        }
}
