/*
 * Supplies the ObjectMapper, OkHttpClient and Retrofit that DaggerNetworkComponent caches. Unlike
 * NetworkHelper.createRetrofit(), the Retrofit here uses the base URL passed to the constructor.
 */
package com.pelvivio.aps.meetmobile.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetworkModule {
    public String mBaseUrl;
    public NetworkModule(String aBaseUrl) {
        mBaseUrl = aBaseUrl;
    }

    @Singleton
    public ObjectMapper provideObjectMapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Singleton
    public OkHttpClient provideOkHttpClient() {
        // Builds a new client on each call, with the same interceptors and timeouts as
        // NetworkHelper's shared one.
        return NetworkHelper.createHttpClient();
    }

    @Singleton
    public Retrofit provideRetrofit(ObjectMapper mapper, OkHttpClient httpClient) {
        return NetworkHelper.createRetrofit(mBaseUrl, mapper, httpClient);
    }
}
