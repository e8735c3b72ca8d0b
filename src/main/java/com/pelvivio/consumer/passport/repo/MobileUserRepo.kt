/*
 * Fetches the primary mobile user for a token. It builds a PrimaryUserService from the session's
 * current server config, calls loadUserProfile with the token's authorization, and returns the
 * mobileUser found under the response results.
 */
package com.pelvivio.consumer.passport.repo

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import com.pelvivio.consumer.passport.Token
import com.pelvivio.consumer.passport.service.MobileResp
import com.pelvivio.consumer.passport.service.PrimaryUser
import com.pelvivio.consumer.passport.service.PrimaryUserService
import app.platform.PlatformInfo
import config.ServerConfig
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import passport.net.ServiceFactory

class MobileUserRepo {

    /**
     * Returns null on any non-cancellation exception or when the response, its results or
     * mobileUser is null, so callers cannot tell these cases apart.
     */
    suspend fun getPrimaryUser(token: Token): PrimaryUser? {
        val mLifeCycle = PlatformInfo.lifecycle
        mLifeCycle.passportSession().checkInitialized()
        val config = mLifeCycle.passportSession().currentConfig()
        val service =
            ServiceFactory.createService(
                config.server as ServerConfig,
                PrimaryUserService::class.java,
                listOf(ScalarsConverterFactory.create(), GsonConverterFactory.create())
            )
        val authorization = token.authorization
        val loadUserProfile : MobileResp<PrimaryUser>?  = try {
            service.loadUserProfile(authorization)
        } catch (e : CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw e
        } catch (e : Exception) {
            Log.e("MobileUserRepo", "getPrimaryUser", e)
            null
        }
        return loadUserProfile?.results?.mobileUser
    }

}
