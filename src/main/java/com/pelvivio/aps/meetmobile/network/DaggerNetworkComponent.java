/*
 * Wires NetworkModule into the NetworkComponent contract. initialize wraps each module factory in
 * DoubleCheck, so the ObjectMapper, OkHttpClient and Retrofit are each created once per component
 * on first use and then reused. inject and provideRetrofit both read retrofitProvider, so injected
 * sources and direct callers share one Retrofit.
 */
package com.pelvivio.aps.meetmobile.network;

import com.pelvivio.aps.meetmobile.data.source.BaseRemoteSource;
import com.pelvivio.aps.meetmobile.data.source.BaseRemoteSource_MembersInjector;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.AppModule;

public final class DaggerNetworkComponent implements NetworkComponent {
  public Provider<ObjectMapper> provideObjectMapperProvider;

  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> retrofitProvider;

  private DaggerNetworkComponent(NetworkModule networkModuleParam) {

    initialize(networkModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The Retrofit provider is built last because its factory takes the two other providers. The
   * OkHttpClient here comes from NetworkModule.provideOkHttpClient, a separate instance from
   * NetworkHelper.HTTP_CLIENT_SINGLETON.
   */
  private void initialize(final NetworkModule networkModuleParam) {
    this.provideObjectMapperProvider =
        DoubleCheck.provider(NetworkModule_ProvideObjectMapperFactory.create(networkModuleParam));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam));
    this.retrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                networkModuleParam, provideObjectMapperProvider, provideOkHttpClientProvider));
  }

  /**
   * Sets the Retrofit field on the given source and returns it; the first retrofitProvider.get()
   * on this component creates the mapper, client and Retrofit.
   */
  private BaseRemoteSource injectBaseRemoteSource(BaseRemoteSource instance) {
    BaseRemoteSource_MembersInjector.injectMRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  @Override
  public void inject(BaseRemoteSource aBaseRemoteSource) {
    injectBaseRemoteSource(aBaseRemoteSource);
  }

  @Override
  public Retrofit provideRetrofit() {
    return retrofitProvider.get();
  }

  public static final class Builder {
    public NetworkModule networkModule;

    /**
     * This method should not be called anymore.
     *
     * @deprecated This module is declared, but an instance is not used in the component. This method is
     *             a no-op.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws IllegalStateException if networkModule was never set; appModule is not required.
     */
    public NetworkComponent build() {
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerNetworkComponent(networkModule);
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    private Builder() {
    }
  }
}
