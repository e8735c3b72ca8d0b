package com.pelvivio.dblogger.network;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

/**
 * INSTANCE and the Moshi are each created once, in the static initializer.
 */
public final class LogApiClient {
   public static String baseUrl;
   public static LogApiService logApiService;
   public static final LogApiClient INSTANCE;
   public static final Moshi moshi;

   static {
      INSTANCE = new LogApiClient();
      moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
   }

}
