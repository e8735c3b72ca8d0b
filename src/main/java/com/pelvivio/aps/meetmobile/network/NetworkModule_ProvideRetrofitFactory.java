/*
 * Builds Retrofit for Dagger from NetworkModule.provideRetrofit, pulling its two dependencies from
 * providers instead of taking finished objects. Holding providers lets the component create this
 * factory before the mapper or client exists; they are resolved only when get() runs.
 */
package com.pelvivio.aps.meetmobile.network;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory
    implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<ObjectMapper> mapperProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<ObjectMapper> mapperProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.mapperProvider = mapperProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are read on every call; with the DoubleCheck providers from
    // DaggerNetworkComponent, that yields the same mapper and client each time.
    return provideRetrofit(module, mapperProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module,
      Provider<ObjectMapper> mapperProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, mapperProvider, okHttpClientProvider);
  }

  /**
   * A null Retrofit from the module becomes a NullPointerException.
   */
  public static Retrofit provideRetrofit(
      NetworkModule instance, ObjectMapper mapper, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideRetrofit(mapper, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
