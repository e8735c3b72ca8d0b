/*
 * Wraps NetworkModule.provideOkHttpClient as a Dagger Factory. Each get() asks the module again
 * and so builds a fresh client; DaggerNetworkComponent's DoubleCheck wrapper limits this to one.
 */
package com.pelvivio.aps.meetmobile.network;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  public final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }

  /**
   * A null client from the module surfaces here as a NullPointerException.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
