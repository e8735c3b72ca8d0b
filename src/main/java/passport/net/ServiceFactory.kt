/*
 * Builds a Retrofit service proxy for the given interface, using the active environment's
 * "passport_mobile_server" setting as the base URL. It throws if that setting is null or empty.
 * Otherwise it attaches an OkHttp client with 160-second timeouts and redirects enabled, adds the
 * converter factories, and creates the proxy.
 */
package passport.net

import config.ServerConfig
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object ServiceFactory {
    @JvmStatic
    fun <T> createService(serverConfig: ServerConfig, clz: Class<T>, converterFactories: List<Converter.Factory>?): T {
        // If the active environment key has no entry, the cast of null to a non-null type throws
        // before the URL check.
        val envConfig = serverConfig.environments[serverConfig.environment] as w6.Environment
        val baseUrl = envConfig.settings["passport_mobile_server"] as String?
        if (baseUrl.isNullOrEmpty()) {
            throw RuntimeException("${"passport_mobile_server"} not configured.")
        }
        val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl).client(
            OkHttpClient.Builder()
                .connectTimeout(160, TimeUnit.SECONDS)
                .readTimeout(160, TimeUnit.SECONDS)
                .writeTimeout(160, TimeUnit.SECONDS)
                .followRedirects(true)
                .build()
        )
        // A null list adds no converters. Retrofit consults factories in the order they are added,
        // so list order matters.
        if (converterFactories != null) {
            for (converterFactory in converterFactories) {
                retrofitBuilder.addConverterFactory(converterFactory)
            }
        }
        val retrofit = retrofitBuilder.build()
        return retrofit.create(clz)
    }
}
