package com.pelvivio.consumer.passport.service;

import profilesource.ProfileDataSource;
import profilestore.ProfileLocalStore;
import yc.c_2;

/**
 * Process-wide static holders. Both delegate fields are built once, when the class is initialized.
 */
public abstract class ProfileServices {
   public static ProfileDataSource profileDataSource;
   public static ProfileLocalStore profileLocalStore;
   public static final c_2 defaultProfileGsonSerializer$delegate = kotlin.a_2.b(ProfileGsonProvider$defaultProfileGsonSerializer$2.INSTANCE);
   public static final c_2 defaultProfileProvider$delegate = kotlin.a_2.b(ProfileGsonProvider$defaultProfileProvider$2.INSTANCE);

}
