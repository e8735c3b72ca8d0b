package host;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's device has an ANDROID_ID, as every device does (Robolectric's settings start without
 * one): the id the app sends as its device id.
 */
public final class DeviceIdPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device-0001");
    }
}
