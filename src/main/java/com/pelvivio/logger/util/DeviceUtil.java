package com.pelvivio.logger.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * A utility class which provides method to get information of device.
 */
public class DeviceUtil {

    public static synchronized String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized String getDeviceName() {
        return Build.MODEL;
    }
}
