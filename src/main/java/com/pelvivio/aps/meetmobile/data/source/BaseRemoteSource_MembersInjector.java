/*
 * Sets the Retrofit field of a BaseRemoteSource, either from a value in hand through the static
 * method or from the stored provider through injectMembers.
 */
package com.pelvivio.aps.meetmobile.data.source;

import javax.inject.Provider;

import dagger.MembersInjector;
import retrofit2.Retrofit;

public final class BaseRemoteSource_MembersInjector implements MembersInjector<BaseRemoteSource> {
    private final Provider<Retrofit> mRetrofitProvider;

    public BaseRemoteSource_MembersInjector(Provider<Retrofit> mRetrofitProvider) {
        this.mRetrofitProvider = mRetrofitProvider;
    }

    public static MembersInjector<BaseRemoteSource> create(Provider<Retrofit> mRetrofitProvider) {
        return new BaseRemoteSource_MembersInjector(mRetrofitProvider);
    }

    public static void injectMRetrofit(BaseRemoteSource instance, Retrofit mRetrofit) {
        instance.mRetrofit = mRetrofit;
    }

    /**
     * Calls the provider's get() on each injection and overwrites any Retrofit already set.
     */
    public void injectMembers(BaseRemoteSource instance) {
        BaseRemoteSource_MembersInjector.injectMRetrofit(instance, this.mRetrofitProvider.get());
    }
}
