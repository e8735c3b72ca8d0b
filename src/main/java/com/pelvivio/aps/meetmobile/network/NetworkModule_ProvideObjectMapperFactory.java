/*
 * Adapts NetworkModule.provideObjectMapper to Dagger's Factory interface. get() delegates to the
 * module every time; caching comes only from the DoubleCheck wrapper in DaggerNetworkComponent.
 */
package com.pelvivio.aps.meetmobile.network;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class NetworkModule_ProvideObjectMapperFactory
    implements Factory<ObjectMapper> {
  public final NetworkModule module;

  public NetworkModule_ProvideObjectMapperFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return provideObjectMapper(module);
  }

  public static NetworkModule_ProvideObjectMapperFactory create(NetworkModule module) {
    return new NetworkModule_ProvideObjectMapperFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null.
   */
  public static ObjectMapper provideObjectMapper(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideObjectMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
