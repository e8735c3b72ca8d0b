/*
 * Registers one backup helper so Android's backup service saves and restores the shared
 * preferences file SP_NAME_DEVICE_GUID under the key BACKUP_KEY_DEVICE_GUID_SP.
 */
package com.pelvivio.aps.meetmobile.v2.account.repo;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class MeetMobileBackupAgent extends BackupAgentHelper {

    @Override
    public final void onCreate() {
        super.onCreate();

        addHelper("BACKUP_KEY_DEVICE_GUID_SP",
                new SharedPreferencesBackupHelper(this, "SP_NAME_DEVICE_GUID"));
    }
}
