/*
 * Dagger component contract: injects the singleton Retrofit into BaseRemoteSource instances and
 * also exposes it directly.
 */
package com.pelvivio.aps.meetmobile.network;

import com.pelvivio.aps.meetmobile.data.source.BaseRemoteSource;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
public interface NetworkComponent {
    void inject(BaseRemoteSource aBaseRemoteSource);
    Retrofit provideRetrofit();
}
