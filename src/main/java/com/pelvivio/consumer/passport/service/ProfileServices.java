/*
 * Holds process-wide profile objects: a data source and a local store that other code assigns,
 * plus a Gson serializer and a profile provider that Kotlin's lazy builds on first access.
 */
package com.pelvivio.consumer.passport.service;

import kotlin.Lazy;
import kotlin.LazyKt;

import profiles.ProfileGsonSerializer;
import profiles.ProfileProvider;
import profilesource.ProfileDataSource;
import profilestore.ProfileLocalStore;

public abstract class ProfileServices {
   public static ProfileDataSource profileDataSource;
   public static ProfileLocalStore profileLocalStore;
   public static final Lazy<ProfileGsonSerializer> defaultProfileGsonSerializer = LazyKt.lazy(DefaultProfileGsonSerializerKt.getDefaultProfileGsonSerializer());
   public static final Lazy<ProfileProvider> defaultProfileProvider = LazyKt.lazy(DefaultProfileProviderKt.getDefaultProfileProvider());

}
