/*
 * Fetches the user's profile from the app server for a given token. It builds a fresh OkHttp
 * client and Retrofit service on every call. An interceptor attaches the token instead of any
 * stored session, and suspendCoroutine turns the Retrofit callback into a suspending result.
 */
package profilestore

import app.auth.AuthInterceptor
import app.config.ApiConfig
import app.delegate.DelegatingHandler
import app.network.NetworkHelpers
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.pelvivio.aps.meetmobile.passport.network.UserProfileApi
import com.pelvivio.consumer.passport.Profile
import com.pelvivio.consumer.passport.Token
import okhttp3.OkHttpClient
import profiles.ProfileProvider
import retrofit2.Call
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine

/**
 * The app's own profile of a passport user: read from the app server's users endpoint with the
 * new token, before the session holds it. Null when it cannot be had.
 */
class ProfileLocalStore : ProfileProvider {

    override suspend fun loadProfile(token: Token): Profile? {
        // The interceptor is built around this call's token, so each client serves only that
        // token.
        val client = OkHttpClient.Builder()
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(40000L, TimeUnit.MILLISECONDS)
            .addInterceptor(AuthInterceptor(token))
            .build()
        // Unknown JSON fields are ignored instead of failing the parse.
        val builder = NetworkHelpers.withJacksonConverter(
            ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
            NetworkHelpers.prepareBuilder(Retrofit.Builder())
        )
        val api = NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, builder, client, UserProfileApi::class.java) as UserProfileApi
        // Suspends until the handler given to enqueue resumes the continuation.
        return suspendCoroutine { continuation ->
            @Suppress("UNCHECKED_CAST")
            (api.getUser() as Call<Any>).enqueue(DelegatingHandler(continuation as Any))
        }
    }
}
