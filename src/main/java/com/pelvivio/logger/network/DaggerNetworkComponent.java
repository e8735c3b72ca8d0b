/*
 * The component is built from a required NetworkModule and hands out one Retrofit per component.
 * The module creates it on the first request, and the same one is reused afterwards.
 */
package com.pelvivio.logger.network;

import retrofit2.Retrofit;

/**
 * The component over {@link NetworkModule}, as Dagger generates it: one Retrofit per component.
 */
public final class DaggerNetworkComponent implements NetworkComponent {
    private final NetworkModule networkModule;
    private Retrofit retrofit;

    private DaggerNetworkComponent(NetworkModule networkModule) {
        this.networkModule = networkModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public synchronized Retrofit provideRetrofit() {
        if (retrofit == null) {
            retrofit = networkModule.provideRetrofit();
        }
        return retrofit;
    }

    public static final class Builder {
        private NetworkModule networkModule;

        private Builder() {
        }

        public Builder networkModule(NetworkModule networkModule) {
            if (networkModule == null) {
                throw new NullPointerException("networkModule");
            }
            this.networkModule = networkModule;
            return this;
        }

        public NetworkComponent build() {
            // build fails at once when networkModule was never called, instead of failing on the
            // first provideRetrofit.
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerNetworkComponent(networkModule);
        }
    }
}
