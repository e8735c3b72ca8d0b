package com.pelvivio.dblogger.network;

import androidx.room.h_2;

import yc.c_2;

/**
 * INSTANCE and the delegate are each created once, in the static initializer.
 */
public final class LogApiClient {
   public static String baseUrl;
   public static LogApiService logApiService;
   public static final LogApiClient INSTANCE;
   public static final c_2 retrofitApiLazy$delegate;

   static {
      INSTANCE = new LogApiClient();
      retrofitApiLazy$delegate = kotlin.a_2.b(new h_2(5));
   }

}
