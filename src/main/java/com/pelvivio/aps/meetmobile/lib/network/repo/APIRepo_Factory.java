/*
 * Creates APIRepo instances from a Retrofit object obtained through the b_2<Retrofit> given at
 * construction.
 */
package com.pelvivio.aps.meetmobile.lib.network.repo;

import ca.b_2;

import retrofit2.Retrofit;

public final class APIRepo_Factory implements b_2<APIRepo> {
  private final b_2<Retrofit> retrofitProvider;

  public APIRepo_Factory(b_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Calls retrofitProvider.get() anew each time, so every call yields a new APIRepo built through
   * newInstance.
   */
  @Override
  public APIRepo get() {
    return newInstance(retrofitProvider.get());
  }

  public static APIRepo_Factory create(b_2<Retrofit> retrofitProvider) {
    return new APIRepo_Factory(retrofitProvider);
  }

  public static APIRepo newInstance(Retrofit retrofit) {
    return new APIRepo(retrofit);
  }
}
