/*
 * Supplies a Retrofit; DaggerNetworkComponent caches the one its NetworkModule builds.
 */
package com.pelvivio.logger.network;

import retrofit2.Retrofit;

public interface NetworkComponent {
    Retrofit provideRetrofit();
}
