/*
 * Turns an auth code into a saved, profile-bearing token, and revokes a token on logout.
 * exchangeToken builds a PassportApiService from the session's current server config, exchanges
 * the code, loads the profile for the token, attaches it and saves the token to the session. It
 * returns null if the exchange or the profile load fails. logout sends deleteToken with the
 * token's refresh token in a background coroutine and only logs the outcome.
 */
package com.pelvivio.consumer.passport.repo

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import com.pelvivio.consumer.passport.Profile
import com.pelvivio.consumer.passport.Token
import com.pelvivio.consumer.passport.service.CreateTokenReq
import com.pelvivio.consumer.passport.service.PassportApiService
import com.pelvivio.consumer.passport.service.ProfileServices
import com.pelvivio.consumer.passport.service.RefreshTokenReq
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.platform.PlatformInfo
import config.ServerConfig
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import passport.net.ServiceFactory

internal class DefaultPassportRepo {

    /**
     * Returns a token only when both the exchange and the profile load succeed; only then is it
     * saved, so a null result never saves a token.
     */
    suspend fun exchangeToken(apiKey: String, authCode: String): Token? {
        val mLifeCycle = PlatformInfo.lifecycle
        mLifeCycle.passportSession().checkInitialized()
        val config = mLifeCycle.passportSession().currentConfig()
        // The `as ServerConfig` cast sits outside the try, so a server of another type throws
        // ClassCastException to the caller rather than returning null.
        val service =
            ServiceFactory.createService(
                config.server as ServerConfig,
                PassportApiService::class.java,
                listOf(ScalarsConverterFactory.create(), GsonConverterFactory.create())
            )
        // Create token
        val token: Token? = try {
            val req = CreateTokenReq(apiKey, authCode)
            service.exchangeToken(req)
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating instead of letting the catch-all
            // below treat it as a failed exchange.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "exchangeToken", e)
            null
        }
        if (token == null) {
            Log.e(TAG, "Get profile failed.")
            return null
        }

        // A local profile store, when set, takes precedence over the default provider.
        val profileProvider = ProfileServices.profileLocalStore
            ?: ProfileServices.defaultProfileProvider.value
        val profile: Profile? = profileProvider.loadProfile(token)
        // The profile is attached before the null check, so on failure the token is dropped with
        // user null and never saved.
        token.user = profile
        if (profile == null) {
            Log.e(TAG, "Get profile failed.")
            return null
        }

        mLifeCycle.passportSession().saveToken(token)

        return token
    }

    fun logout(token: Token?) {
        if (token == null) {
            Log.e(TAG, "Logout failed by null Token.")
            return
        }
        // In GlobalScope the request outlives any caller and logout returns at once, so callers
        // cannot wait for or learn the result.
        GlobalScope.launch {
            val mLifeCycle = PlatformInfo.lifecycle
            mLifeCycle.passportSession().checkInitialized()
            val config = mLifeCycle.passportSession().currentConfig()
            val service =
                ServiceFactory.createService(
                    config.server as ServerConfig,
                    PassportApiService::class.java,
                    listOf(ScalarsConverterFactory.create(), GsonConverterFactory.create())
                )
            try {
                val respInfo =
                    service.deleteToken(
                        RefreshTokenReq(
                            CLIENT_ID,
                            token.refreshToken
                        )
                    )
                // isSuccessful on a Retrofit Response is true only for 2xx status codes.
                if (respInfo.isSuccessful) {
                    Log.i(TAG, "Success to delete token.")
                } else {
                    Log.e(TAG, "Failed to delete token.")
                }
            } catch (e: Exception) {
                Log.e(TAG, "logout", e)
            }
        }
    }

    companion object {

        private const val TAG = "DefaultPassportRepo"

        private const val CLIENT_ID = "YOUR_PASSPORT_CLIENT_ID"

    }

}
